package com.amazon.weblab.mobile.model;

import java.util.Date;

/**
 * Represents the treatment assignment result for a weblab.
 */
public class TreatmentAssignment
{

    //*****************************
    // State Variables
    //*****************************

    private String mVersion;
    private String mTreatment;
    private String mWeblab;
    /**
     * The lock and trigger flags start false and are set only through the package-private setters,
     * not the constructor.
     */
    private boolean mLocked = false;
    private boolean mCanTrigger = false;
    private Date mExpirationDate;
    private Date mDateModified;

	/**
	 * Creates the treatment assignment object.
	 * 
	 * @param weblab   Name of weblab
	 * @param treatment   Name of treatment
	 * @param version   Version of the assignment
	 * @param expirationDate   Cache expiration date of this assignment
	 */
    public TreatmentAssignment(String weblab, String treatment, String version, Date expirationDate)
    {

        // Make sure parameters are valid
        if ( weblab == null || weblab.isEmpty() )
        {
            throw new IllegalArgumentException( "weblab can't be null nor empty" );
        }

        if ( treatment == null || treatment.isEmpty() )
        {
            throw new IllegalArgumentException( "treatment can't be null nor empty" );
        }

        if ( version == null || version.isEmpty() )
        {
            throw new IllegalArgumentException( "version can't be null nor empty" );
        }

        if ( expirationDate == null )
        {
            throw new IllegalArgumentException( "expirationDate can't be null nor empty" );
        }

        // Assign fields
        mWeblab = weblab;
        // Every field is non-null after construction, which lets equals call equals on the fields
        // without null checks.
        mTreatment = treatment;
        mVersion = version;
        mExpirationDate = expirationDate;
        mDateModified = expirationDate;
    }

    /**
     * Creates the treatment assignment object with its modification date and trigger flag.
     *
     * @param weblab   Name of weblab
     * @param treatment   Name of treatment
     * @param version   Version of the assignment
     * @param dateModified   Date the assignment was last changed by the service
     * @param expirationDate   Cache expiration date of this assignment
     * @param canTrigger   Whether the assignment can be triggered
     */
    public TreatmentAssignment(String weblab, String treatment, String version, Date dateModified,
            Date expirationDate, boolean canTrigger)
    {
        this( weblab, treatment, version, expirationDate );
        if ( dateModified == null )
        {
            throw new IllegalArgumentException( "dateModified can't be null" );
        }
        mDateModified = dateModified;
        mCanTrigger = canTrigger;
    }

    //*****************************
    // Methods
    //*****************************

    /**
     * Sets whether this treatment assignment can be triggered.
     */
    public void setCanTrigger( boolean canTrigger )
    {
        mCanTrigger = canTrigger;
    }

    public void setLocked( boolean locked )
    {
        mLocked = locked;
    }

    /**
     * @return Returns the version of the assignment
     */
    public String getVersion()
    {
        return mVersion;
    }

    /**
     * @return Returns name of treatment for the weblab.
     */
    public String getTreatment()
    {
        return mTreatment;
    }

    /**
     * @return Returns cache expiration date of this assignment
     */
    public Date getExpirationDate()
    {
        return mExpirationDate;
    }

    /**
     * @return Returns the date the assignment was last changed by the service
     */
    public Date getDateModified()
    {
        return mDateModified;
    }

    /**
     * @return Returns whether the assignment has been locked.
     */
    public boolean isLocked()
    {
        return mLocked;
    }

    /**
     * @return Returns whether the assignment can be triggered.
     */
    public boolean canTrigger()
    {
        return mCanTrigger;
    }

    /**
     * @return Returns weblab name.
     */
    public String getWeblabName()
    {
        return mWeblab;
    }

    @Override
    protected Object clone()
    {
        // The constructor does not take the flags, so they are copied separately below; the
        // expiration Date object is shared, not copied.
        TreatmentAssignment t = new TreatmentAssignment( mWeblab, mTreatment, mVersion, mExpirationDate );
        t.mDateModified = mDateModified;
        t.mCanTrigger = mCanTrigger;
        t.mLocked = mLocked;
        return t;
    }

    @Override
    public boolean equals( Object o )
    {

        if ( o instanceof TreatmentAssignment )
        {
            TreatmentAssignment t = (TreatmentAssignment) o;

            // Compares every field, including the lock and trigger flags, so two assignments with
            // the same treatment but different flags are unequal.
            boolean retval = ( t.mCanTrigger == this.mCanTrigger && t.mExpirationDate.equals( this.mExpirationDate ) &&
                    t.mLocked == this.mLocked && t.mTreatment.equals( this.mTreatment ) &&
                    t.mVersion.equals( this.mVersion ) && t.mWeblab.equals( this.mWeblab ) );

            return retval && t.mDateModified.equals( this.mDateModified );
        }
        else
        {
            // For any other type this falls back to identity comparison, which is false here.
            return super.equals( o );
        }
    }

    @Override
    public int hashCode()
    {
        return mWeblab.hashCode() * 31 + mTreatment.hashCode();
    }


}
