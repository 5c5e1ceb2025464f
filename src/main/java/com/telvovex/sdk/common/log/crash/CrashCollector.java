package com.telvovex.sdk.common.log.crash;

import android.content.Context;

import com.telvovex.sdk.common.log.EventLogger;
import com.telvovex.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 崩溃收集：未捕获异常写入文件，初始化成功后 submitCrash() 把它作为打点日志上传
 */
public final class CrashCollector implements Thread.UncaughtExceptionHandler {

	/**
	 * The event code the crash text is sent under.
	 */
	private static final String CODE = "crash";
	private static File crashFile;
	private Thread.UncaughtExceptionHandler previous;

	private CrashCollector(Thread.UncaughtExceptionHandler previous) {
		this.previous = previous;
	}

	public static synchronized void init(Context context) {
		if (crashFile == null) {
			crashFile = new File(context.getFilesDir(), "nox_crash.log");
			Thread.setDefaultUncaughtExceptionHandler(new CrashCollector(Thread.getDefaultUncaughtExceptionHandler()));
		}
	}

	/**
	 * Stores the stack trace, then lets the previous handler end the process as before.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintStream out = new PrintStream(new FileOutputStream(crashFile), false, "UTF-8");
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}

	/**
	 * Sends the stored crash, if any, and removes it. Kept for a later call while no EventLogger
	 * exists yet.
	 */
	public static synchronized void submitCrash() {
		EventLogger logger = EventLogger.getInstance();
		if (crashFile == null || !crashFile.exists() || logger == null) {
			return;
		}
		try {
			FileInputStream in = new FileInputStream(crashFile);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			String crash = bytes.toString("UTF-8");
			Logger.error("CrashCollector", crash);
			logger.log(CODE, crash);
			crashFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
