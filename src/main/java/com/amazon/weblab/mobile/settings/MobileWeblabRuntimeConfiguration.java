package com.amazon.weblab.mobile.settings;

import com.amazon.weblab.mobile.MobileWeblabCachePolicyType;

import java.io.File;

/**
 * This class implements {@link IMobileWeblabRuntimeConfiguration} and holds weblab client runtime configurations.
 * 
 * 
 */
public final class MobileWeblabRuntimeConfiguration implements IMobileWeblabRuntimeConfiguration
{
	/**
	 * Default weblab assignment cache update policy. The default is {@link MobileWeblabCachePolicyType#Auto}.
	 */
	public static final MobileWeblabCachePolicyType DEFAULT_CACHE_POLICY = MobileWeblabCachePolicyType.Auto;

	private String mDirectory;
	/**
	 * Measured in minutes: 1440 is 24 hours. The proxy uses it as the assignment TTL when the
	 * service sends no usable max-age.
	 */
	private int mTtl = 1440; // Default 24 hour
	private int mRetries = 1; // Default 1 retry.
	private int mMaxDegree = 4; // Default maximum degree of parallelism is 4;
	private int mMinDegree = 1; // Default minimum degree of parallelism is 1;
	private MobileWeblabCachePolicyType mUpdatePolicy = DEFAULT_CACHE_POLICY;
	private boolean mCleanUpAtInit = true;
	private boolean mUpdateAtInit = true;
	private MobileWeblabServiceEndpoint mEndpoint = MobileWeblabServiceEndpoint.PROD;
	

	/**
	 * Fails exactly as setDirectory does, so construction needs a directory that exists, is a
	 * directory, and is readable and writable at that moment.
	 */
	public MobileWeblabRuntimeConfiguration(String directory){
		setDirectory(directory);
	}

	/**
	 * Copies every setting of another configuration.
	 */
	public MobileWeblabRuntimeConfiguration(MobileWeblabRuntimeConfiguration other){
		setDirectory(other.mDirectory);
		mTtl = other.mTtl;
		mRetries = other.mRetries;
		mMaxDegree = other.mMaxDegree;
		mMinDegree = other.mMinDegree;
		mUpdatePolicy = other.mUpdatePolicy;
		mCleanUpAtInit = other.mCleanUpAtInit;
		mUpdateAtInit = other.mUpdateAtInit;
		mEndpoint = other.mEndpoint;
	}

	/**
	 * Accepts 0 through 10 inclusive. Any other value throws and leaves the current count
	 * unchanged.
	 */
	public void setNetWorkRetries(int networkRetries) throws IllegalArgumentException
	{
		if (networkRetries < 0) 
		{
			throw new IllegalArgumentException("networkRetries must be greater than or equal to 0"); 
		}
		else if(networkRetries > 10)
		{
			throw new IllegalArgumentException("networkRetries can't be greater than 10");
		}

		mRetries = networkRetries;
	}
	
	/**
	 * Sets the accessible directory where repository files are stored.
	 * @param directory path of an existing, readable and writable directory
	 * @throws IllegalArgumentException if the directory is null, empty, missing, not a directory or not accessible
	 */
	public void setDirectory(String directory) throws IllegalArgumentException
	{

		if ((directory == null) || (directory.isEmpty()))
		{
			throw new IllegalArgumentException("directory cannot be null or empty");
		}

		File file = new File(directory);

		if (!file.exists())
		{
			throw new IllegalArgumentException("Directory " + directory + " doesn't exist");
		}

		if (!file.isDirectory())
		{
			throw new IllegalArgumentException(directory + " is not a directory");
		}

		// Read and write access are checked together. A read-only or write-only directory is
		// rejected.
		if (!(file.canRead() && file.canWrite()))
		{
			throw new IllegalArgumentException("Application needs a read and write access to " + directory);
		}
		mDirectory = directory; 
	}
	
	/**
	 * Get the weblab service communication cache policy.
	 */
	@Override
	public MobileWeblabCachePolicyType getCachePolicy()
	{
		return mUpdatePolicy;
	}

	/**
	 * Get the default assignment cache timeout duration.
	 */
	@Override
	public int getTtl()
	{
		return mTtl;
	}

	/**
	 * Get the maximum parallelism. Defaults to 4.
	 * 
	 * @return the maximum allowed concurrency.
	 */
	@Override
	public int getMaxDegreeOfParallelism()
	{
		return mMaxDegree;
	}

	/**
	 * Get the minimum parallelism. Defaults to 1.
	 * 
	 * @return the minimum allowed concurrency.
	 */
	public int getMinDegreeOfParallelism()
	{
		return mMinDegree;
	}

	/**
	 * Get directory used for repository persistence. 
	 * 
	 * @return directory path
	 */
	@Override
	public String getDirectory(){
		return mDirectory;
	}

	@Override
	public int getNetworkRetries()
	{
		return mRetries;
	}

	@Override
	public boolean isCleanUpAtInitEnabled()
	{
		return mCleanUpAtInit;
	}

	@Override
	public boolean isUpdateAtInitEnabled()
	{
		return mUpdateAtInit;
	}

	@Override
	public MobileWeblabServiceEndpoint getEndpoint()
	{
		return mEndpoint;
	}
}
