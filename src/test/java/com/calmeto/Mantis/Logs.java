package com.calmeto.Mantis;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The messages logged under a tag in this test; the engine stand-in logs under MantisEngine. */
public final class Logs
{
	public static List<String> of(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	public static List<String> engine()
	{
		return of("MantisEngine");
	}
}
