/*
 * Checks that the data source bean's private CSV reader turns one file into a single row of the
 * file-table sub table. The test builds an entity whose main row gives the file type and which
 * lines hold the column names and types. A proxy controller hands that entity to the bean. The
 * test then calls initFileTable by reflection and reads back the row, its column count and the
 * column list stored as JSON.
 */
package com.zaldator.bean.view.module.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.alibaba.fastjson.JSON;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.ge.FileInfoDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.message.CheckMsg;

public class DataSourceBeanTest {

    /**
     * Builds an empty table from the given field names, typing each by its name: "columnNameLine",
     * "columnTypeLine" and "columnCount" become Integer, while names such as "sheetName" or
     * "fileType" become String.
     */
    private static SqlTable table(String name, String... fields) {
        SqlTable table = new SqlTable(name);
        for (String field : fields) {
            table.addField(new SqlTableField(field, field.endsWith("Line") || field.equals("columnCount")
                    ? Integer.class : String.class));
        }
        return table;
    }

    /** Reading a CSV file lists it as one table that carries the columns of its name line. */
    @Test
    public void csvFileGivesOneTableWithItsColumns() throws Exception {
        File csv = File.createTempFile("customer", ".csv");
        csv.deleteOnExit();
        // The file has two lines, column names first and types second, which matches
        // columnNameLine 1 and columnTypeLine 2 set on the main row below; columnMessLine stays
        // unset.
        Files.write(csv.toPath(), "code,name\nvarchar20,int\n".getBytes(StandardCharsets.UTF_8));
        SqlEntity entity = new SqlEntity();
        entity.setMainTableName("datasource");
        SqlTable main = table("datasource", "fileType", "columnNameLine", "columnTypeLine", "columnMessLine");
        main.addRow();
        main.setString(1, "fileType", "csv");
        main.setInteger(1, "columnNameLine", 1);
        main.setInteger(1, "columnTypeLine", 2);
        entity.setMainData(main);
        SqlTable files = table("datasource_filetable", "sheetName", "tableName", "tableMess", "columnInfo",
                "columnCount");
        entity.getSubDatas().put("datasource_filetable", files);
        DataSourceBean bean = new DataSourceBean();
        // The controller field is declared on ViewListenerBase, not on DataSourceBean, so it is
        // looked up there; the proxy answers getEntity with the prepared entity and returns null
        // for every other call.
        Field controller = ViewListenerBase.class.getDeclaredField("controller");
        controller.setAccessible(true);
        controller.set(bean, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ModuleController.class},
                (proxy, method, args) -> "getEntity".equals(method.getName()) ? entity : null));
        FileInfoDto info = new FileInfoDto();
        info.setFileName("customer");
        info.setFilePath(csv.getPath());
        List<CheckMsg> msgs = new ArrayList<>();
        // initFileTable is private, so it is reached through reflection; any CheckMsg it adds to
        // msgs counts as a failure here.
        Method read = DataSourceBean.class.getDeclaredMethod("initFileTable", FileInfoDto.class, List.class);
        read.setAccessible(true);

        read.invoke(bean, info, msgs);

        assertTrue(msgs.isEmpty());
        assertEquals(1, files.size());
        assertEquals("customer", files.getString(1, "tableName"));
        // Two names on the first line, code and name, give a column count of 2.
        assertEquals(2, files.getInteger(1, "columnCount"));
        // columnInfo holds a SqlTable as JSON with one row per column, so row 1 describes code and
        // row 2 describes name.
        SqlTable columns = JSON.parseObject(files.getString(1, "columnInfo"), SqlTable.class);
        assertEquals("varchar", columns.getString(1, "columnType"));
        assertEquals("name", columns.getString(2, "columnName"));
    }
}
