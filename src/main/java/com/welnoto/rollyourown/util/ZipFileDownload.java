/*
 * Downloads one package on a new thread into a temporary zip in Constant.dbMakeDirectory, unpacks
 * it, and deletes the zip whether or not those steps succeed. Each widget update and each stored
 * status is posted to the main looper, so they run there in the order they were posted. Widgets
 * can be swapped in at any time through the two setters, and they are read only when a posted
 * update runs.
 */
package com.welnoto.rollyourown.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnoto.rollyourown.model.Techniques;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Downloads one technique's package off the main thread and unpacks it under
 * Constant.DESTINATION_NAME. The bar runs to 100 while downloading and to 110 while unpacking.
 * Status changes are stored from the main thread, after the caller's own status change.
 */
public class ZipFileDownload {

	/**
	 * Bound to the main looper, so show and storeStatus run on the UI thread even when they are
	 * called from the download thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile ProgressBar progressBar;
	private volatile TextView statusMessage;

	/**
	 * The trimmed name is used for the zip file, the package lookup and every stored status alike.
	 * An IOException from either step stores Incomplete instead of Downloaded.
	 */
	public void getZipFiles(Techniques techniques) {
		final String techniqueName = techniques.getTechniqueName().trim();
		new Thread() {
			@Override
			public void run() {
				File zip = new File(Constant.dbMakeDirectory, techniqueName + ".zip");
				try {
					download(Utils.getPackageName(techniqueName), zip);
					storeStatus(techniqueName, Constant.statusExtracting);
					show(100, "Extracting...");
					unzip(zip);
					storeStatus(techniqueName, Constant.statusDownload);
				} catch (IOException e) {
					e.printStackTrace();
					storeStatus(techniqueName, Constant.statusIncomplete);
				} finally {
					// Runs on success and on failure, so no partial zip is left in the app folder.
					zip.delete();
				}
			}
		}.start();
	}

	/** A bar handed over later, by a reopened screen, takes over from the earlier one. */
	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setStatusMessage(TextView statusMessage) {
		this.statusMessage = statusMessage;
	}

	private void download(String packageUrl, File zip) throws IOException {
		URLConnection connection = new URL(packageUrl).openConnection();
		// This is -1 when the server sends no length. The check below then skips every progress
		// post, and the bar only moves when show(100) runs after the download.
		long total = connection.getContentLength();
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(zip);
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			int shown = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// Posts only when the whole percent rises. With total 50000, the first 8192-byte
				// read gives 8192*100/50000 = 16, so the bar jumps to 16 and the next post waits
				// for 17 or more.
				if (total > 0 && done * 100 / total > shown) {
					shown = (int) (done * 100 / total);
					show(shown, null);
				}
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private void unzip(File zip) throws IOException {
		File destination = new File(Constant.DESTINATION_NAME);
		destination.mkdirs();
		ZipFile zipFile = new ZipFile(zip);
		try {
			int count = 0;
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destination, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Entries can come without entries for their folders, so each file's parent
					// folders are made first.
					target.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
						out.close();
					}
				}
				count++;
				// Directory entries are counted too, so the last entry lands on exactly 110. With
				// 5 entries the bar goes 102, 104, 106, 108, 110.
				show(100 + 10 * count / zipFile.size(), null);
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * A null message leaves the status text as it is. The volatile fields are read when the
	 * runnable runs, so a bar set in the meantime gets the update.
	 */
	private void show(final int progress, final String message) {
		handler.post(new Runnable() {
			public void run() {
				if (progressBar != null) {
					progressBar.setProgress(progress);
				}
				if (message != null && statusMessage != null) {
					statusMessage.setText(message);
				}
			}
		});
	}

	/** A finished package is counted in Constant.zipCounter once its status is stored. */
	private void storeStatus(final String techniqueName, final String status) {
		handler.post(new Runnable() {
			public void run() {
				Utils.addDownloadStatus(techniqueName, status);
				if (status.equals(Constant.statusDownload)) {
					Constant.zipCounter++;
				}
			}
		});
	}
}
