/*
 * Holds the formula definitions delivered as JSON by the formula/defs web service, split into
 * user-defined and system functions and into user-defined, data and system variables.
 * getFnForFormula and getVarForFormula merge these into the ordered lists the renderer sends to
 * the client. Where they change a name or parameter list they do so on a JSON copy, so the held
 * lists keep their values.
 */
package com.zaldator.web.component.formula;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class FormulaDefs {

    private List<FunctionOption> udfFn = new LinkedList<>();
    private List<FunctionOption> sysFn = new LinkedList<>();
    private List<VariableOption> udfVar = new LinkedList<>();
    private List<VariableOption> dataVar = new LinkedList<>();
    private List<VariableOption> sysVar = new LinkedList<>();

    /**
     * Lists user-defined functions before system ones. Each is copied by a JSON round trip and
     * only the copy has its parameter list wrapped in parentheses, so a stored list of a, b
     * appears as (a, b) and a second call does not wrap it twice.
     */
    public List<FunctionOption> getFnForFormula() {
        List<FunctionOption> list = new LinkedList<>();
        list.addAll(udfFn);
        list.addAll(sysFn);
        list = list.stream().map(fn -> {
            FunctionOption fnCopy = JSON.parseObject(JSON.toJSONString(fn), FunctionOption.class);
            fnCopy.setParameterList('(' + fnCopy.getParameterList() + ')');
            return fnCopy;
        }).collect(Collectors.toList());

        return list;
    }

    /**
     * Data variables are copied by a JSON round trip and only the copies get the D_ prefix, so
     * amount is offered as D_amount. User-defined and system variables are added as the same
     * objects, unrenamed, and the result is ordered user-defined, data, system.
     */
    public List<VariableOption> getVarForFormula() {
        List<VariableOption> dataVarCopy = JSON.parseObject(JSON.toJSONString(dataVar), new TypeReference<List<VariableOption>>(){});
        dataVarCopy.stream().forEach(var -> var.setName("D_" + var.getName()));
        List<VariableOption> list = new LinkedList<>();
        list.addAll(udfVar);
        list.addAll(dataVarCopy);
        list.addAll(sysVar);
        return list;
    }

    public List<FunctionOption> getUdfFn() {
        return udfFn;
    }

    public void setUdfFn(List<FunctionOption> udfFn) {
        this.udfFn = udfFn;
    }

    public List<FunctionOption> getSysFn() {
        return sysFn;
    }

    public void setSysFn(List<FunctionOption> sysFn) {
        this.sysFn = sysFn;
    }

    public List<VariableOption> getUdfVar() {
        return udfVar;
    }

    public void setUdfVar(List<VariableOption> udfVar) {
        this.udfVar = udfVar;
    }

    public List<VariableOption> getDataVar() {
        return dataVar;
    }

    public void setDataVar(List<VariableOption> dataVar) {
        this.dataVar = dataVar;
    }

    public List<VariableOption> getSysVar() {
        return sysVar;
    }

    public void setSysVar(List<VariableOption> sysVar) {
        this.sysVar = sysVar;
    }
}
