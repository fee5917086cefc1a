package com.amazon.rio.j2me.client.services.mShop;

/**
 * A data object that represents an address.
 */
public final class Address {

	/** The id. */
	public String addressId;

	/** The type. */
	public String type;

	/** The name. */
	public String name;

	/** The address1 line. */
	public String address1;

	/** The address2 line. */
	public String address2;

	/** The address3 line. */
	public String address3;

	/** The county information. */
	public String county;

	/** The city. */
	public String city;

	/** The state. */
	public String state;

	/** The zip code. */
	public String zip;

	/** The country. */
	public String country;

	/** The country code. */
	public String countryCode;

	/** The phone number. */
	public String phone;

	/** Additional information. */
	public String information;

	/** The location coordinates. */
	public Coordinates location;

	/**
	 * Returns the type.
	 * 
	 * @return the type
	 */
	public String getType() {
		// type has no setter here and can only be written through the public field.
		return type;
	}

	/**
	 * Returns the id.
	 * 
	 * @return the id
	 */
	public String getAddressId() {
		// The id has no setter either, so copying an address by setters alone leaves the id unset.
		return addressId;
	}

	/**
	 * Returns the name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 *            the new name
	 */
	public void setName(String name) {
		// Setters store the value unchanged. Null and empty strings are accepted, with no trimming
		// or length check.
		this.name = name;
	}

	/**
	 * Returns the address1 line.
	 * 
	 * @return the address1
	 */
	public String getAddress1() {
		// The three lines are independent fields. address2 or address3 may be set while address1
		// is null, because nothing enforces an order.
		return address1;
	}

	/**
	 * Sets the address1 line.
	 * 
	 * @param address1
	 *            the new address1
	 */
	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	/**
	 * Returns the address2 line.
	 * 
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * Sets the address2 line.
	 * 
	 * @param address2
	 *            the new address2
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	/**
	 * Returns the address3 line.
	 * 
	 * @return the address3
	 */
	public String getAddress3() {
		return address3;
	}

	/**
	 * Sets the address3 line.
	 * 
	 * @param address3
	 *            the new address3
	 */
	public void setAddress3(String address3) {
		this.address3 = address3;
	}

	/**
	 * Returns the county information.
	 * 
	 * @return the county
	 */
	public String getCounty() {
		return county;
	}

	/**
	 * Sets the county information.
	 * 
	 * @param county
	 *            the new county
	 */
	public void setCounty(String county) {
		this.county = county;
	}

	/**
	 * Returns the city.
	 * 
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Sets the city.
	 * 
	 * @param city
	 *            the new city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Returns the state.
	 * 
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the zip code.
	 * 
	 * @return the zip
	 */
	public String getZip() {
		return zip;
	}

	/**
	 * Sets the zip code.
	 * 
	 * @param zip
	 *            the new zip code
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * Returns the country.
	 * 
	 * @return the country
	 */
	public String getCountry() {
		// There is no setCountry. country and countryCode are separate fields, and nothing keeps
		// them consistent.
		return country;
	}

	/**
	 * Returns the country code.
	 * 
	 * @return the countryCode
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Sets the country code.
	 * 
	 * @param countryCode
	 *            the countryCode to set
	 */
	public void setCountryCode(String countryCode) {
		// Setting the code does not update country, so the two can disagree.
		this.countryCode = countryCode;
	}

	/**
	 * Returns the phone number.
	 * 
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Sets the phone number.
	 * 
	 * @param phone
	 *            the new phone number.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Gets additional information.
	 * 
	 * @return the information
	 */
	public String getInformation() {
		// This may be null. No setter exists, so it is only filled through the public field.
		return information;
	}

	/**
	 * Gets the location coordinates.
	 * 
	 * @return the location
	 */
	public Coordinates getLocation() {
		// This is null when no coordinates were set. Callers must check before using it.
		return location;
	}

}
