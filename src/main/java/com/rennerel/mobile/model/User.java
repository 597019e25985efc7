/*
 * Holds a user's account and profile record as public fields, each paired with get/set methods
 * that read or write the field directly, with no checks or conversion. Dates, times and
 * identifiers such as UserGuid are plain strings, and numeric keys such as CountryId,
 * StateProvinceId, LanguageId and RoleId are longs. Most strings start empty. PhoneNumber gets its
 * value only in the constructor. The *Utc date fields stay null until they are set.
 */
package com.rennerel.mobile.model;

public class User {
    /**
     * Starts at 0 and changes only through setId or a direct write to the field.
     */
    public long Id = 0;

    public String Username = "";

    /**
     * Holds whatever string it is given; nothing here hashes or checks it.
     */
    public String PasswordHash = "";

    public String Name = "";

    public String Sex = "";

    public String DateOfBirth = "";

    public String Occupation = "";

    public String Email = "";

    public String ImageUrl = "";

    /**
     * DateCreated, DateModified and LastLogin are separate fields from the *Utc ones below, and
     * nothing here keeps the two sets in step.
     */
    public String DateCreated = "";

    public String DateModified = "";

    public String LastLogin = "";

    public boolean IsActive = false;

    /**
     * Starts as "User", and the constructor assigns the same value again.
     */
    public String Category = "User";

    /**
     * GuidExpire and UserGuid are plain strings; no format or expiry check happens in this class.
     */
    public String GuidExpire = "";

    public String UserGuid = "";

    /**
     * Message and Status have the same names, types and starting values (empty and 0) as the
     * fields of Result.
     */
    public String Message = "";

    public int Status = 0;

    /**
     * PhoneNumber has no initializer, so it is null only until the constructor body sets it to an
     * empty string.
     */
    public String PhoneNumber;

    public String MainAddress = "";

    public String LastName = "";

    public String FirstName = "";

    public String Company = "";

    public String Department = "";

    public String JobTitle = "";

    public String MaritalStatus = "";

    public String City = "";

    public String StateName = "";

    public String CountryName = "";

    public long CountryId = 0;

    public long StateProvinceId = 0;

    public String MainMainAddress = "";

    public String MainPostalCode = "";

    public String WebsiteUrl = "";

    public String IpMainAddress = "";

    /**
     * This and the other *Utc fields below have no initializer and are not touched by the
     * constructor, so a new User returns null from their getters, unlike the empty-string defaults
     * elsewhere.
     */
    public String DateCreatedUtc;

    public String DateEmailConfirmedUtc;

    public String DateModifiedUtc;

    public String ModifiedBy = "";

    public String LastLoginDateUtc;

    public String TimeZoneId = "";

    /**
     * Kept as raw text; nothing here parses it or checks that it is valid JSON.
     */
    public String CustomUserAttributesJson = "";

    public long LanguageId = 0;

    public String AdminComment = "";

    /**
     * RequireReLogin and IsDeleted use the Boolean wrapper, so their setters accept null and their
     * getters can then return null; unboxing such a value into a boolean throws
     * NullPointerException.
     */
    public Boolean RequireReLogin = false;

    public Boolean IsDeleted = false;

    /**
     * A primitive boolean, so unlike IsDeleted it can never be null.
     */
    public boolean IsSystemAccount = false;

    public String LastIpMainAddress = "";

    public String LastActivityDateUtc;

    public long RoleId = 0;

    public String getDateEmailConfirmedUtc() {
        return DateEmailConfirmedUtc;
    }

    public void setDateEmailConfirmedUtc(String str) {
        DateEmailConfirmedUtc = str;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String str) {
        LastName = str;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String str) {
        FirstName = str;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String str) {
        Company = str;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String str) {
        Department = str;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String str) {
        JobTitle = str;
    }

    public String getMaritalStatus() {
        return MaritalStatus;
    }

    public void setMaritalStatus(String str) {
        MaritalStatus = str;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String str) {
        City = str;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String str) {
        StateName = str;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String str) {
        CountryName = str;
    }

    public long getCountryId() {
        return CountryId;
    }

    public void setCountryId(long value) {
        CountryId = value;
    }

    public long getStateProvinceId() {
        return StateProvinceId;
    }

    public void setStateProvinceId(long value) {
        StateProvinceId = value;
    }

    public String getMainMainAddress() {
        return MainMainAddress;
    }

    public void setMainMainAddress(String str) {
        MainMainAddress = str;
    }

    public String getMainPostalCode() {
        return MainPostalCode;
    }

    public void setMainPostalCode(String str) {
        MainPostalCode = str;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public void setWebsiteUrl(String str) {
        WebsiteUrl = str;
    }

    public String getIpMainAddress() {
        return IpMainAddress;
    }

    public void setIpMainAddress(String str) {
        IpMainAddress = str;
    }

    public String getDateCreatedUtc() {
        return DateCreatedUtc;
    }

    public void setDateCreatedUtc(String str) {
        DateCreatedUtc = str;
    }

    public String getDateModifiedUtc() {
        return DateModifiedUtc;
    }

    public void setDateModifiedUtc(String str) {
        DateModifiedUtc = str;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String str) {
        ModifiedBy = str;
    }

    public String getLastLoginDateUtc() {
        return LastLoginDateUtc;
    }

    public void setLastLoginDateUtc(String str) {
        LastLoginDateUtc = str;
    }

    public String getTimeZoneId() {
        return TimeZoneId;
    }

    public void setTimeZoneId(String str) {
        TimeZoneId = str;
    }

    public String getCustomUserAttributesJson() {
        return CustomUserAttributesJson;
    }

    public void setCustomUserAttributesJson(String str) {
        CustomUserAttributesJson = str;
    }

    public long getLanguageId() {
        return LanguageId;
    }

    public void setLanguageId(long value) {
        LanguageId = value;
    }

    public String getAdminComment() {
        return AdminComment;
    }

    public void setAdminComment(String str) {
        AdminComment = str;
    }

    public Boolean getRequireReLogin() {
        return RequireReLogin;
    }

    public void setRequireReLogin(Boolean value) {
        RequireReLogin = value;
    }

    /**
     * Named getDeleted rather than isDeleted, so bean-style tools see a property called deleted
     * backed by the IsDeleted field.
     */
    public Boolean getDeleted() {
        return IsDeleted;
    }

    public void setDeleted(Boolean value) {
        IsDeleted = value;
    }

    /**
     * Like isActive and setActive, these accessors drop the field's Is prefix, so bean-style tools
     * see the properties systemAccount and active.
     */
    public boolean isSystemAccount() {
        return IsSystemAccount;
    }

    public void setSystemAccount(boolean value) {
        IsSystemAccount = value;
    }

    public String getLastIpMainAddress() {
        return LastIpMainAddress;
    }

    public void setLastIpMainAddress(String str) {
        LastIpMainAddress = str;
    }

    public String getLastActivityDateUtc() {
        return LastActivityDateUtc;
    }

    public void setLastActivityDateUtc(String str) {
        LastActivityDateUtc = str;
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long value) {
        RoleId = value;
    }

    public long getId() {
        return Id;
    }

    public void setId(long value) {
        Id = value;
    }

    /**
     * Field initializers run before this body, so most of these assignments repeat the same
     * defaults; PhoneNumber is the one field that changes, from null to empty. Fields not listed,
     * such as Username, Email or the *Utc dates, keep their initializer values.
     */
    public User() {
        IsActive = false;
        Category = "User";
        GuidExpire = "";
        UserGuid = "";
        PhoneNumber = "";
        Message = "";
        Status = 0;
        MainAddress = "";
        LastName = "";
        FirstName = "";
        Company = "";
        Department = "";
        JobTitle = "";
        MaritalStatus = "";

        City = "";
        StateName = "";
        CountryName = "";
        CountryId = 0;
        StateProvinceId = 0;
        MainMainAddress = "";
        MainPostalCode = "";
        WebsiteUrl = "";
        IpMainAddress = "";
        ModifiedBy = "";
        TimeZoneId = "";
        CustomUserAttributesJson = "";
        LanguageId = 0;
        AdminComment = "";
        RequireReLogin = false;
        IsDeleted = false;
        IsSystemAccount = false;
        LastIpMainAddress = "";
        RoleId = 0;
    }

    /**
     * Returns an empty string, not null, for a freshly built User, because the constructor fills
     * PhoneNumber.
     */
    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String str) {
        PhoneNumber = str;
    }

    public String getMainAddress() {
        return MainAddress;
    }

    public void setMainAddress(String str) {
        MainAddress = str;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String str) {
        Username = str;
    }

    public String getPasswordHash() {
        return PasswordHash;
    }

    public void setPasswordHash(String str) {
        PasswordHash = str;
    }

    public String getName() {
        return Name;
    }

    public void setName(String str) {
        Name = str;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String str) {
        Sex = str;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String str) {
        DateOfBirth = str;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String str) {
        Occupation = str;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String str) {
        Email = str;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String str) {
        ImageUrl = str;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String str) {
        DateCreated = str;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String str) {
        DateModified = str;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String str) {
        LastLogin = str;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean value) {
        IsActive = value;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String str) {
        Category = str;
    }

    public String getGuidExpire() {
        return GuidExpire;
    }

    public void setGuidExpire(String str) {
        GuidExpire = str;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String str) {
        UserGuid = str;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String str) {
        Message = str;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Stores any int; no range is enforced.
     */
    public void setStatus(int value) {
        Status = value;
    }

}
