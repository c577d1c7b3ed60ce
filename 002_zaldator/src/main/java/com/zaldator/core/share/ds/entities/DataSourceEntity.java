/*
 * Holds one data source record as plain fields with accessors and no logic beyond two defaults:
 * dsType starts as Jdbc and args starts as an empty list. Fastjson maps the argument list to and
 * from the key "datasource_arg" through annotations on both of its accessors. Each of the five SQL
 * templates sits next to its own ow flag. The flag and the template are stored apart, so a
 * template string survives while its flag is off. FIELD_NAME_PATTERN is static and shared by every
 * instance.
 */
package com.zaldator.core.share.ds.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.ds.DsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * An external data source record ("datasource"): a database reached through a JDBC driver, with
 * its connection pool and SQL templates, or data files read as tables. Converted from and to the
 * record's SqlEntity by EntityLib.
 */
public class DataSourceEntity implements Serializable {
    /**
     * Java serialization checks this value against the one in a stream. While it stays 1,
     * compatible field changes are met with default values rather than an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** What a column name of a file data source must be: a letter or "_", then letters, digits or "_". */
    public static final Pattern FIELD_NAME_PATTERN = Pattern.compile("^[A-Za-z_][A-Za-z0-9_]*$");
    /**
     * 0 until set, as for every long and int field here, so a new entity can't be told apart from
     * one whose id is 0.
     */
    private long id;
    /**
     * A new entity describes a Jdbc source until setDsType is called. setDsType stores whatever it
     * gets, null included, with no fallback to Jdbc.
     */
    private DsType dsType = DsType.Jdbc;
    private long driverId;
    private String username;
    private String password;
    /**
     * Each pool size has its own Ignored flag. The number keeps its value, 0 by default, whatever
     * the flag says, so readers must check the flag before using the number.
     */
    private int maxConnNum;
    private boolean maxConnNumIgnored;
    private int minIdleConnNum;
    private boolean minIdleConnNumIgnored;
    private boolean supportTemp;
    /**
     * The ow flags and their templates are kept independently. Clearing a flag leaves the template
     * text in place, and a template is stored even if its flag was never set.
     */
    private boolean owQuotedNameTplt;
    private String quotedNameTplt;
    private boolean owTempTableNameTplt;
    private String tempTableNameTplt;
    private boolean owTempTableCreateTplt;
    private String tempTableCreateTplt;
    private boolean owTempTableInsertTplt;
    private String tempTableInsertTplt;
    private boolean owTempTableDropTplt;
    private String tempTableDropTplt;
    /**
     * These file fields are stored for every dsType. Nothing here clears them when dsType is Jdbc,
     * nor clears the pool and template fields when it is File.
     */
    private String fileType;
    private String fileUploadType;
    private boolean regularlyScan;
    /**
     * Starts empty, so getArgs returns a list rather than null until setArgs is handed null. The
     * list is held by reference, so callers that add to it change this entity.
     */
    private List<DataSourceArg> args = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DsType getDsType() {
        return dsType;
    }

    public void setDsType(DsType dsType) {
        this.dsType = dsType;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The password, AES-encrypted. */
    public String getPassword() {
        // Returned as stored, with no decryption here. setPassword likewise stores its argument
        // unchanged, so it must be given the encrypted text.
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMaxConnNum() {
        return maxConnNum;
    }

    public void setMaxConnNum(int maxConnNum) {
        this.maxConnNum = maxConnNum;
    }

    public boolean isMaxConnNumIgnored() {
        return maxConnNumIgnored;
    }

    public void setMaxConnNumIgnored(boolean maxConnNumIgnored) {
        this.maxConnNumIgnored = maxConnNumIgnored;
    }

    public int getMinIdleConnNum() {
        return minIdleConnNum;
    }

    public void setMinIdleConnNum(int minIdleConnNum) {
        this.minIdleConnNum = minIdleConnNum;
    }

    public boolean isMinIdleConnNumIgnored() {
        return minIdleConnNumIgnored;
    }

    public void setMinIdleConnNumIgnored(boolean minIdleConnNumIgnored) {
        this.minIdleConnNumIgnored = minIdleConnNumIgnored;
    }

    /** Whether the database can hold temporary tables. */
    public boolean isSupportTemp() {
        return supportTemp;
    }

    public void setSupportTemp(boolean supportTemp) {
        this.supportTemp = supportTemp;
    }

    /** Whether this data source overrides the driver's template; the same for the four below. */
    public boolean isOwQuotedNameTplt() {
        return owQuotedNameTplt;
    }

    public void setOwQuotedNameTplt(boolean owQuotedNameTplt) {
        this.owQuotedNameTplt = owQuotedNameTplt;
    }

    public String getQuotedNameTplt() {
        return quotedNameTplt;
    }

    public void setQuotedNameTplt(String quotedNameTplt) {
        this.quotedNameTplt = quotedNameTplt;
    }

    public boolean isOwTempTableNameTplt() {
        return owTempTableNameTplt;
    }

    public void setOwTempTableNameTplt(boolean owTempTableNameTplt) {
        this.owTempTableNameTplt = owTempTableNameTplt;
    }

    public String getTempTableNameTplt() {
        return tempTableNameTplt;
    }

    public void setTempTableNameTplt(String tempTableNameTplt) {
        this.tempTableNameTplt = tempTableNameTplt;
    }

    public boolean isOwTempTableCreateTplt() {
        return owTempTableCreateTplt;
    }

    public void setOwTempTableCreateTplt(boolean owTempTableCreateTplt) {
        this.owTempTableCreateTplt = owTempTableCreateTplt;
    }

    public String getTempTableCreateTplt() {
        return tempTableCreateTplt;
    }

    public void setTempTableCreateTplt(String tempTableCreateTplt) {
        this.tempTableCreateTplt = tempTableCreateTplt;
    }

    public boolean isOwTempTableInsertTplt() {
        return owTempTableInsertTplt;
    }

    public void setOwTempTableInsertTplt(boolean owTempTableInsertTplt) {
        this.owTempTableInsertTplt = owTempTableInsertTplt;
    }

    public String getTempTableInsertTplt() {
        return tempTableInsertTplt;
    }

    public void setTempTableInsertTplt(String tempTableInsertTplt) {
        this.tempTableInsertTplt = tempTableInsertTplt;
    }

    public boolean isOwTempTableDropTplt() {
        return owTempTableDropTplt;
    }

    public void setOwTempTableDropTplt(boolean owTempTableDropTplt) {
        this.owTempTableDropTplt = owTempTableDropTplt;
    }

    public String getTempTableDropTplt() {
        return tempTableDropTplt;
    }

    public void setTempTableDropTplt(String tempTableDropTplt) {
        this.tempTableDropTplt = tempTableDropTplt;
    }

    /** The file kind of a file data source: "xlsx", "xls" or "csv". */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /** "file" (uploaded) or "shareFile" (a path on the server). */
    public String getFileUploadType() {
        return fileUploadType;
    }

    public void setFileUploadType(String fileUploadType) {
        this.fileUploadType = fileUploadType;
    }

    /** Whether a shared file is read again on a schedule. */
    public boolean isRegularlyScan() {
        return regularlyScan;
    }

    public void setRegularlyScan(boolean regularlyScan) {
        this.regularlyScan = regularlyScan;
    }

    /**
     * Fastjson writes this list under "datasource_arg" instead of "args". The setter carries the
     * same name so that parsing reads it back, so the two annotations must change together.
     */
    @JSONField(name = "datasource_arg")
    public List<DataSourceArg> getArgs() {
        return args;
    }

    @JSONField(name = "datasource_arg")
    public void setArgs(List<DataSourceArg> args) {
        // Replaces the list reference. Passing null makes getArgs return null from then on.
        this.args = args;
    }
}
