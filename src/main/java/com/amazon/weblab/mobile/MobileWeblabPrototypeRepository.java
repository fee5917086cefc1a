package com.amazon.weblab.mobile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;

/**
 * Implementation of {@link MobileWeblabRepository} that persists data in a directory specified at
 * construction. A temporary file is initially created to store the repository representation and then it is
 * copied into the actual repository file. File copies are synchronized on the repository file.
 */

public class MobileWeblabPrototypeRepository extends MobileWeblabRepository
{
	final String REPOSITORY_FILE_NAME = "weblab_repository";
	private File mDirectory;
	private File mFile;

	/**
	 * Only a null or empty path is rejected. Existence and access of the directory are not checked
	 * here.
	 */
	public MobileWeblabPrototypeRepository(String directory, MobileWeblabCachePolicy policy)
	{
		super(policy);

		if ((directory == null) || directory.isEmpty())
		{
			throw new IllegalArgumentException("directory cannot be null or empty");
		}

		mDirectory = new File(directory);
		mFile = new File(directory, REPOSITORY_FILE_NAME);
	}

	/**
	 * Method is inherited from abstract class {@link MobileWeblabRepository}. Removes the repository's weblab data from the
	 * disk.
	 */
	@Override
	void deletePersistedWeblabData() throws IOException
	{
		// A missing file is not treated as an error.
		if (mFile.exists())
		{
			mFile.delete();
		}
	}

	/**
	 * Method is inherited from abstract class {@link MobileWeblabRepository}. Saves the repository's weblab data to the disk.
	 */
	@Override
	void persistCurrentWeblabData(MobileWeblabSessionInfo sessionInfo, Collection<TreatmentAssignment> treatmentAssignments) throws IOException,
	RuntimeException
	{
		try
		{
			String jsonRespository = new MobileWeblabRepositoryJson()
			.putSessionInfo(sessionInfo)
			.putTreatmentAssignments(treatmentAssignments)
			.toString();
			writeBackupFile(jsonRespository);
		}
		catch (JSONException exception)
		{
			throw new RuntimeException("JSON serialization problem:" + exception.getMessage(), exception);
		}
	}

	/**
	 * Method is inherited from abstract class {@link MobileWeblabRepository}. Loads the repository's weblab data from the disk.
	 */
	@Override
	void loadPersistedWeblabData() throws IOException, RuntimeException
	{
		// A missing or empty file clears the in-memory state. Otherwise stored entries are merged
		// in through pushAll, which throws IllegalArgumentException when the file holds no session
		// info or no assignments.
		if (mFile.exists())
		{
			String jsonString = readBackupFile();
			if ((jsonString == null) || jsonString.isEmpty())
			{
				clear();
			}
			else
			{
				try
				{
					MobileWeblabRepositoryJson repositoryJson = new MobileWeblabRepositoryJson(jsonString);
					final MobileWeblabSessionInfo sessionInfo = repositoryJson.getSessionInfo();
					final Map<String, TreatmentAssignment> assignments = repositoryJson.getTreatmentAssignments();

					pushAll(sessionInfo, assignments); 
				}
				catch (JSONException exception)
				{
					throw new RuntimeException("JSON deserialization problem:" + exception.getMessage(), exception);
				}
			}
		}
		else
		{
			clear();
		}
	}

	/**
	 * Returns null when the repository file does not exist.
	 */
	private String readBackupFile() throws FileNotFoundException, IOException
	{
		if (!mFile.exists())
		{
			return null;
		}

		File tmp = new File(mDirectory, REPOSITORY_FILE_NAME + Calendar.getInstance().getTime().hashCode() + ".tmp");

		copyFile(mFile, tmp);

		InputStream is = null;
		StringBuilder stringBuilder = new StringBuilder();
		try
		{
			is = new BufferedInputStream(new FileInputStream(mFile));
			final int maxChunk = 8192;
			int bytesRead = 0;
			byte[] byteArray = new byte[maxChunk];
			while ((bytesRead = is.read(byteArray, 0, maxChunk)) != -1)
			{
				stringBuilder.append(new String(byteArray, 0, bytesRead));
			}

			tmp.delete();
			return stringBuilder.toString();

		}
		finally
		{
			if (null != is)
			{
				is.close();
			}
		}
	}

	/**
	 * A null string writes an empty file, which a later load treats as a clear. Data goes to a
	 * temporary file named with the hash of the current time, and is then copied over the
	 * repository file.
	 */
	private void writeBackupFile(String jsonString) throws IOException
	{
		byte[] bytes;

		if (jsonString == null)
		{
			bytes = "".getBytes();
		}
		else
		{
			// Encoded with the platform default charset, which is also the one readBackupFile
			// decodes with.
			bytes = jsonString.getBytes();
		}

		OutputStream os = null;

		try
		{
			File tmp = new File(mDirectory, REPOSITORY_FILE_NAME + Calendar.getInstance().getTime().hashCode() + ".tmp");

			os = new BufferedOutputStream(new FileOutputStream(tmp));
			os.write(bytes);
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

	/**
	 * Creates destFile if it is missing. Opening a FileOutputStream truncates the file, so no tail
	 * of older, longer content survives the copy. Copies made through this instance are serialized
	 * on mFile.
	 */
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
