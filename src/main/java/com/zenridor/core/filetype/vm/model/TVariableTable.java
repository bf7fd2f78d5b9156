package com.zenridor.core.filetype.vm.model;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The project's tagtable.vm: a VariableTable element holding one Variable element per tag.
 */
@XmlRootElement(name = "VariableTable")
@XmlAccessorType(XmlAccessType.FIELD)
public class TVariableTable {

    @XmlElement(name = "Variable")
    private List<TVariable> variables = new ArrayList<TVariable>();

    /** The tags in file order; empty, never null, when the table has none. */
    public List<TVariable> getVariables() {
        return variables;
    }
}
