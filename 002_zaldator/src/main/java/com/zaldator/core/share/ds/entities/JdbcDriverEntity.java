/*
 * Holds a JDBC driver record as fields with accessors. Its only logic is in the two enum setters,
 * which turn null into Unsupported. Together with the Unsupported field defaults, this means
 * jdbcType and grammarType never read as null when written through the setters. The five templates
 * here have no override flags; a DataSourceEntity decides per template, through its ow flags,
 * whether to use its own text. Fastjson maps params and jars to "jdbcdriver_param" and
 * "jdbcdriver_jars" through annotations on both accessors, and both lists start empty.
 */
package com.zaldator.core.share.ds.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.ds.GrammarType;
import com.zaldator.core.share.ds.JdbcType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A JDBC driver record ("jdbcdriver"): how it connects, its SQL grammar and templates, the query
 * that tests a connection (none for a JDBC 4 driver), its parameters and its jar files. Converted
 * from and to the record's SqlEntity by EntityLib.
 */
public class JdbcDriverEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Unsupported doubles as the not-chosen value, so callers test for it rather than for null.
     */
    private JdbcType jdbcType = JdbcType.Unsupported;
    private GrammarType grammarType = GrammarType.Unsupported;
    /**
     * Stored as given; a null or empty query is not replaced by anything here.
     */
    private String testQuery;
    private boolean withDbName;
    private boolean indepPw;
    private String quotedNameTplt;
    private String tempTableNameTplt;
    private String tempTableCreateTplt;
    private String tempTableInsertTplt;
    private String tempTableDropTplt;
    /**
     * Both lists are held by reference. Unlike the enum setters, setParams or setJars with null
     * makes the matching getter return null.
     */
    private List<JdbcParam> params = new ArrayList<>();
    private List<JdbcJar> jars = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public JdbcType getJdbcType() {
        return jdbcType;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setJdbcType(JdbcType jdbcType) {
        // Example: setJdbcType(null), then getJdbcType(), gives Unsupported, not null.
        this.jdbcType = jdbcType == null ? JdbcType.Unsupported : jdbcType;
    }

    public GrammarType getGrammarType() {
        return grammarType;
    }

    /** An empty value (null) is stored as Unsupported. */
    public void setGrammarType(GrammarType grammarType) {
        // The same null rule as setJdbcType; setGrammarType(GrammarType.MySQL) stores MySQL
        // unchanged.
        this.grammarType = grammarType == null ? GrammarType.Unsupported : grammarType;
    }

    public String getTestQuery() {
        return testQuery;
    }

    public void setTestQuery(String testQuery) {
        this.testQuery = testQuery;
    }

    public boolean isWithDbName() {
        return withDbName;
    }

    public void setWithDbName(boolean withDbName) {
        this.withDbName = withDbName;
    }

    /** Whether each data source gives its own user name and password. */
    public boolean isIndepPw() {
        return indepPw;
    }

    public void setIndepPw(boolean indepPw) {
        this.indepPw = indepPw;
    }

    public String getQuotedNameTplt() {
        return quotedNameTplt;
    }

    public void setQuotedNameTplt(String quotedNameTplt) {
        this.quotedNameTplt = quotedNameTplt;
    }

    public String getTempTableNameTplt() {
        return tempTableNameTplt;
    }

    public void setTempTableNameTplt(String tempTableNameTplt) {
        this.tempTableNameTplt = tempTableNameTplt;
    }

    public String getTempTableCreateTplt() {
        return tempTableCreateTplt;
    }

    public void setTempTableCreateTplt(String tempTableCreateTplt) {
        this.tempTableCreateTplt = tempTableCreateTplt;
    }

    public String getTempTableInsertTplt() {
        return tempTableInsertTplt;
    }

    public void setTempTableInsertTplt(String tempTableInsertTplt) {
        this.tempTableInsertTplt = tempTableInsertTplt;
    }

    public String getTempTableDropTplt() {
        return tempTableDropTplt;
    }

    public void setTempTableDropTplt(String tempTableDropTplt) {
        this.tempTableDropTplt = tempTableDropTplt;
    }

    /**
     * The getter and setter share one JSON name so that written and parsed records agree. Renaming
     * only one of them would drop the list on the other path.
     */
    @JSONField(name = "jdbcdriver_param")
    public List<JdbcParam> getParams() {
        return params;
    }

    @JSONField(name = "jdbcdriver_param")
    public void setParams(List<JdbcParam> params) {
        this.params = params;
    }

    @JSONField(name = "jdbcdriver_jars")
    public List<JdbcJar> getJars() {
        return jars;
    }

    @JSONField(name = "jdbcdriver_jars")
    public void setJars(List<JdbcJar> jars) {
        this.jars = jars;
    }
}
