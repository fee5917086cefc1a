/*
 * Stores one repository per client as JSON text in a file named from a fixed prefix and the client
 * identifier inside the given directory. writeBackup serializes an entity through
 * StorageEntityJson, writes it to a temporary file and copies that over the repository file;
 * readBackup copies the repository file to a temporary file, reads it whole and parses it back.
 * Both copies lock on the repository File object, so copies by threads sharing this instance do
 * not interleave.
 */
package com.amazon.weblab.mobile.repository;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import org.json.JSONException;

/**
 * Implementation of {@link IStorage} that persists data in a directory specified at
 * construction, one file per client. A temporary file is initially created to store the repository representation and then it is
 * copied into the actual repository file. File copies are synchronized on the repository file.
 */

class FileStorage implements IStorage
{
	final String REPOSITORY_FILE_NAME = "weblab_repository";
	private File mDirectory;
	private File mFile;

	FileStorage(String directory, String clientIdentifier)
	{
		if ((directory == null) || directory.isEmpty())
		{
			throw new IllegalArgumentException("directory cannot be null or empty");
		}

		mDirectory = new File(directory);
		// For directory "/data" and client "app1" the file is /data/weblab_repository_app1.
		mFile = new File(directory, REPOSITORY_FILE_NAME + "_" + clientIdentifier);
	}

	@Override
	public boolean hasBackup()
	{
		// A zero-length file counts as no backup, the same case readBackup rejects.
		return mFile.exists() && mFile.length() > 0;
	}

	/**
	 * Saves the repository's weblab data to the disk.
	 */
	@Override
	public void writeBackup(StorageEntity entity) throws IOException, RuntimeException
	{
		try
		{
			String jsonRespository = new StorageEntityJson()
			.putApplicationVersion(entity.getApplicationVersion())
			.putSessionInfo(entity.getSessionInfo())
			.putTreatmentAssignments(entity.getTreatments().values())
			.toString();
			writeBackupFile(jsonRespository);
		}
		catch (JSONException exception)
		{
			// JSON failures are rethrown unchecked with the cause kept, so callers catching only
			// IOException won't see them.
			throw new RuntimeException("JSON serialization problem:" + exception.getMessage(), exception);
		}
	}

	/**
	 * Loads the repository's weblab data from the disk. A missing or empty file is an IOException;
	 * a file without version, session info or assignments fails in the StorageEntity constructor.
	 */
	@Override
	public StorageEntity readBackup() throws IOException, RuntimeException
	{
		String jsonString = readBackupFile();
		// readBackupFile returns null when the file does not exist, so both a missing and an empty
		// file end here.
		if ((jsonString == null) || jsonString.isEmpty())
		{
			throw new IOException("no backup in " + mFile);
		}
		try
		{
			StorageEntityJson repositoryJson = new StorageEntityJson(jsonString);
			return new StorageEntity(repositoryJson.getApplicationVersion(), repositoryJson.getSessionInfo(),
					repositoryJson.getTreatmentAssignments());
		}
		catch (JSONException exception)
		{
			throw new RuntimeException("JSON deserialization problem:" + exception.getMessage(), exception);
		}
	}

	private String readBackupFile() throws FileNotFoundException, IOException
	{
		if (!mFile.exists())
		{
			return null;
		}

		// The temporary name joins the prefix, the hash of the current time and ".tmp", so it
		// differs from the repository file name.
		File tmp = new File(mDirectory, REPOSITORY_FILE_NAME + Calendar.getInstance().getTime().hashCode() + ".tmp");

		copyFile(mFile, tmp);

		InputStream is = null;
		ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
		try
		{
			is = new BufferedInputStream(new FileInputStream(tmp));
			final int maxChunk = 8192;
			int bytesRead = 0;
			byte[] byteArray = new byte[maxChunk];
			while ((bytesRead = is.read(byteArray, 0, maxChunk)) != -1)
			{
				contentBytes.write(byteArray, 0, bytesRead);
			}

			tmp.delete();
			// toString decodes with the platform default charset, matching the getBytes calls in
			// writeBackupFile.
			return contentBytes.toString();

		}
		finally
		{
			if (null != is)
			{
				is.close();
			}
		}
	}

	private void writeBackupFile(String jsonString) throws IOException
	{
		byte[] bytes;

		if (jsonString == null)
		{
			// A null string writes an empty file, which hasBackup then reports as no backup.
			bytes = "".getBytes();
		}
		else
		{
			bytes = jsonString.getBytes();
		}

		OutputStream os = null;

		try
		{
			File tmp = new File(mDirectory, REPOSITORY_FILE_NAME + Calendar.getInstance().getTime().hashCode() + ".tmp");

			os = new BufferedOutputStream(new FileOutputStream(tmp));
			os.write(bytes);
			// Flushing before the copy puts the buffered bytes into the temporary file; copying
			// earlier could leave it short.
			os.flush();
			copyFile(tmp, mFile);

			tmp.delete();
		}
		finally
		{
			if (null != os)
			{
				os.close();
			}
		}
	}

	public void copyFile(File sourceFile, File destFile) throws IOException
	{
		if (!destFile.exists())
		{
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;

		try
		{
			synchronized (mFile)
			{
				source = new FileInputStream(sourceFile).getChannel();
				destination = new FileOutputStream(destFile).getChannel();
				// transferFrom copies from position 0 up to the source size at the time of the
				// call; opening the FileOutputStream has already truncated destFile.
				destination.transferFrom(source, 0, source.size());
			}
		}
		finally
		{
			if (source != null)
			{
				source.close();
			}
			if (destination != null)
			{
				destination.close();
			}
		}
	}
}
