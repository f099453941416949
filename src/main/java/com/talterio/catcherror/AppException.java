package com.talterio.catcherror;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Default uncaught-exception handler: appends the stack trace to the crash log in the app's files
 * folder, then hands the exception on to the handler that was in place before.
 */
public class AppException implements Thread.UncaughtExceptionHandler {
	private static final String CRASH_LOG = "crash.log";
	private static final AppException INSTANCE = new AppException();
	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public static AppException getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(
					context.getFilesDir(), CRASH_LOG), true));
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
