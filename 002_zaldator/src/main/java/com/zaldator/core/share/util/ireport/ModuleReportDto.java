package com.zaldator.core.share.util.ireport;

/**
 * The print parameters of a module's records: also the module.
 */
public class ModuleReportDto extends ReportBaseDto {

    private static final long serialVersionUID = 1L;

    /**
     * The module whose records are printed. All other print parameters come from ReportBaseDto.
     */
    private String moduleName;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
