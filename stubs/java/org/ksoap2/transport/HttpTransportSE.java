// Stand-in for the ksoap2-android library: sends a SOAP envelope by HTTP POST with
// HttpURLConnection and parses the reply into the envelope.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	/** timeout is in milliseconds and is used as both the connect and the read timeout. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Posts the envelope to the url and parses the reply into envelope.bodyIn. A status other
	 * than 200 throws an IOException (the SoapFault itself when the reply body holds one).
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		byte[] request = envelope.toRequestXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// This stub always adds quotes around the action, while ksoap2 sends a non-null action
			// as given.
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(request.length);

			OutputStream out = conn.getOutputStream();
			try {
				out.write(request);
				out.flush();
			} finally {
				out.close();
			}

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				byte[] error = readAll(conn.getErrorStream(), conn.getContentEncoding());
				if (error.length > 0) {
					try {
						envelope.parseResponse(new ByteArrayInputStream(error));
					} catch (IOException e) {
						envelope.bodyIn = null;
					}
					if (envelope.bodyIn instanceof SoapFault) {
						throw (SoapFault) envelope.bodyIn;
					}
				}
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}

			byte[] reply = readAll(conn.getInputStream(), conn.getContentEncoding());
			envelope.parseResponse(new ByteArrayInputStream(reply));
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in, String contentEncoding) throws IOException {
		if (in == null) {
			return new byte[0];
		}
		try {
			if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
				in = new GZIPInputStream(in);
			}
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
