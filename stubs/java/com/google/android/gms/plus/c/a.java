/* Stand-in for Google Play services (com.google.android.gms), under the short names that the code uses: see common/api/c.java. */
package com.google.android.gms.plus.c;

import java.util.List;

/** Load-people result. */
public class a
{
	private final List<com.google.android.gms.plus.a.a.a> m_people;

	public a(List<com.google.android.gms.plus.a.a.a> people)
	{
		m_people = people;
	}

	/** The people. */
	public List<com.google.android.gms.plus.a.a.a> c()
	{
		return m_people;
	}
}
