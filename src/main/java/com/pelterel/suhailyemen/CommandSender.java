/*
 * Builds semicolon-delimited command requests from shared static session values and hands them to
 * AppConfig.requestManager, and splits semicolon-delimited replies into named fields. Callers
 * first set the static fields such as userId and password, then call sendCommand or
 * sendCommandWithParams. Those calls copy the current static values, plus the given command code
 * and payload, into a fresh CommandRequest. The Boolean they return is the value the request
 * manager reports.
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.List;

public class CommandSender {

	/**
	 * The constants are not in numeric order of their suffixes (070 sits between 031 and 033), so
	 * ordinal() does not match the number in a name.
	 */
	public static enum CommandCode {
		CMD0000000000,
		CMD0000000001,
		CMD0000000002,
		CMD0000000003,
		CMD0000000004,
		CMD0000000005,
		CMD0000000006,
		CMD0000000007,
		CMD0000000008,
		CMD0000000009,
		CMD0000000010,
		CMD0000000011,
		CMD0000000012,
		CMD0000000013,
		CMD0000000014,
		CMD0000000015,
		CMD0000000016,
		CMD0000000017,
		CMD0000000018,
		CMD0000000019,
		CMD0000000020,
		CMD0000000021,
		CMD0000000022,
		CMD0000000023,
		CMD0000000024,
		CMD0000000025,
		CMD0000000026,
		CMD0000000027,
		CMD0000000030,
		CMD0000000031,
		CMD0000000070,
		CMD0000000033,
		CMD0000000034,
		CMD0000000071,
		CMD0000000036,
		CMD0000000037,
		CMD0000000038,
		CMD0000000042,
		CMD0000000043,
		CMD0000000044,
		CMD0000000050,
		CMD0000000051,
		CMD0000000052,
		CMD0000000053,
		CMD0000000054,
		CMD0000000055,
		CMD0000000056,
		CMD0000000060,
		CMD0000000072,
		CMD0000000065
	}

	public static class CommandRequest {
		public String sessionId;
		public String deviceId;
		public String appVersion;
		public String userId;
		public String password;
		public String commandCode;
		public String payload;
		/**
		 * Fields are joined in a fixed order with ';' after each one, including the last, and a
		 * null field is written as "null". For example, session s, device d, version 1, user u,
		 * password p, code CMD0000000044 and payload x give "s;d;1;u;p;CMD0000000044;x;".
		 */
		public String toRequestString() {
			return sessionId + ";" +
					deviceId + ";" +
					appVersion + ";" +
					userId + ";" +
					password + ";" +
					commandCode + ";" +
					payload + ";";
		}
	}

	public static class CommandResponse {
		public String commandCode;
		public String status;
		public String message;
		public String title;
		public String details;
		public String date;
		public String updateFlag;
		public String extra;
		/**
		 * The source needs at least eight ';'-separated fields, or the index reads below throw
		 * ArrayIndexOutOfBoundsException. String.split drops trailing empty strings, so
		 * "C;S;M;T;D;X;NO;" yields only seven elements, and reading fields[7] throws.
		 */
		public void parseFromString(String source) {
			String[] fields = source.split("\\;");
			commandCode = fields[0];
			status = fields[1];
			message = fields[2];
			title = fields[3];
			details = fields[4];
			date = fields[5];
			updateFlag = fields[6];
			extra = fields[7];
		}
	}

	public static String yesValue = "YES";
	/**
	 * Shared by all callers as one session; dispatchRequest and dispatchRequestWithParams read
	 * sessionId, deviceId, appVersion, userId and password at the moment of sending.
	 */
	public static String sessionId;
	public static String deviceId;
	public static String deviceModel;
	public static String appVersion;
	public static String userId;
	public static String password;
	public static String commandCode;
	public static String payload;
	public static String customerName;

	private static Context appContext;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initialises this class,
	 * so that thread must have a Looper.
	 */
	private static Handler mainHandler = new Handler();
	private static com.google.gson.Gson gson = new com.google.gson.Gson();
	/**
	 * The anonymous subclass keeps the generic type List<CommandResponse> available at runtime, so
	 * Gson can deserialize into that element type.
	 */
	private static com.google.gson.reflect.TypeToken<List<CommandResponse>> responseTypeToken = new com.google.gson.reflect.TypeToken<List<CommandResponse>>() {};

	public CommandSender(Context context) {
		// appContext is static, so each new instance replaces the context for every user of the
		// class.
		appContext = context;
	}

	public static Boolean sendCommand(View source, String commandCode, String payload) {
		Boolean completed = false;
		completed = dispatchRequest(source, commandCode, payload);
		return (completed) ? (true) : (false);
	}

	public static Boolean sendCommandWithParams(View source, String commandCode, String payload, String paramName, String paramValue, String paramType) {
		Boolean completed = false;
		completed = dispatchRequestWithParams(source, commandCode, payload, paramName, paramValue, paramType);
		return (completed) ? (true) : (false);
	}

	/**
	 * Session values are copied as they are at call time, so later changes to the statics do not
	 * affect a request already built. The commandCode and payload parameters, not the static
	 * fields of the same names, go into the request.
	 */
	private static Boolean dispatchRequest(View source, String commandCode, String payload) {
		Boolean completed = false;
		CommandRequest command = new CommandRequest();
		command.sessionId = sessionId;
		command.deviceId = deviceId;
		command.appVersion = appVersion;
		command.userId = userId;
		command.password = password;
		command.commandCode = commandCode;
		command.payload = payload;
		completed = AppConfig.requestManager.sendRequest(command);
		return (completed) ? (true) : (false);
	}

	private static Boolean dispatchRequestWithParams(View source, String commandCode, String payload, String paramName, String paramValue, String paramType) {
		Boolean completed = false;
		CommandRequest command = new CommandRequest();
		command.sessionId = sessionId;
		command.deviceId = deviceId;
		command.appVersion = appVersion;
		command.userId = userId;
		command.password = password;
		command.commandCode = commandCode;
		command.payload = payload;
		// Same request as dispatchRequest, but sent through sendPictureRequest with the extra
		// name, value and type arguments.
		completed = AppConfig.requestManager.sendPictureRequest(command, paramName, paramValue, paramType);
		return (completed) ? (true) : (false);
	}
}
