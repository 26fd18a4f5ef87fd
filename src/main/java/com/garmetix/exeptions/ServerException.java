package com.garmetix.exeptions;

import android.content.Context;

import com.garmetix.view.R;

import java.net.UnknownHostException;

/**
 * Reads the Message of server and checks if the status message of cal was ok
 * return true unless throws an exception
 */
public class ServerException {

	/**
	 * An empty message makes a 500 use the default server error text.
	 */
	public static boolean getException(int code, Context con)
			throws GarmetixException {
		return getException(code, "", con);

	}

	/**
	 * Gets a Exception message if status code != 200 and throws it
	 * 
	 * @param code
	 *            status code of web request
	 * @return true if the code equal to 200 other wise throws an exception
	 * @throws GarmetixException
	 */
	public static boolean getException(int code, String mesage, Context con)
			throws GarmetixException {

		// Only 200 counts as success; every other code, 2xx ones included, throws.
		if (code == 200)
			return true;
		else if (code == 401)
			throw new UnauthorizedException(con);
		else if (code == 408)
			throw new RequestTimeoutException(con);
		else if (code == 410) {
			throw new NoLongerAvaiableException(con);
		} else if (code == 435) {
			throw new BlockedAccountException(con);
		} else if (code == 500) {
			throw new SrverExeption(mesage, con);
		} else if (code == 403) {
			throw new AcessException(con);
		} else if (code == 404) {
			throw new NotFoundException(con);
		}

		else {
			// 503 and 504 both map to the same exception.
			switch (code) {
			case 502:
				throw new BadGatewayException(con);

			case 503:
				throw new ServiceUnavailableException(con);

			case 504:
				throw new ServiceUnavailableException(con);
			default:
				// Any unlisted code is thrown with the code in its message, for example "...:418".
				throw new UnKnownException(code + "", con);
			}
		}

	}

	/**
	 * Extract the Message form error file, if it is namedException
	 * 
	 * @param myception
	 *            error that has catched
	 * @return the message inside the exception return "" if there is no
	 *         Exception message present
	 */
	public static String getExceptionMessage(Exception myception, Context con) {
		String exceptionMessage = "";
		// UnknownHostException gets localized text instead of its raw message.
		if (myception instanceof UnknownHostException) {
			exceptionMessage = con.getResources().getString(
					R.string.UnknownHostException);
		} else if (myception.getMessage() != null) {
			exceptionMessage = myception.getMessage();
		}
		// Returns "" when the exception has no message.
		return exceptionMessage;
	}

}
