package com.calmeto.Mantis;

/** The outcome of an in-app billing operation: a response code and a message. */
public class IabResult
{
	private int m_response;
	private String m_message;

	public IabResult(int response, String message)
	{
		m_response = response;
		m_message = message + " (response: " + response + ")";
	}

	public boolean isSuccess()
	{
		return m_response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return "IabResult: " + m_message;
	}
}
