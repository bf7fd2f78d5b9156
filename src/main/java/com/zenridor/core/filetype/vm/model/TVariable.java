package com.zenridor.core.filetype.vm.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * One tag of tagtable.vm: its id and name as attributes, and the block it stands for as child
 * elements, for example
 * {@code <Variable id="1" name="Motor"><BlockType>Q</BlockType><BlockNum>Q3</BlockNum>
 * <Type>BIT</Type><Length>1</Length></Variable>}. Type is the access mode.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TVariable {

    @XmlAttribute
    private String id;
    @XmlAttribute
    private String name;
    @XmlElement(name = "BlockType")
    private TValue blockType;
    @XmlElement(name = "BlockNum")
    private TValue blockNum;
    @XmlElement(name = "Type")
    private TValue type;
    @XmlElement(name = "Length")
    private TValue length;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TValue getBlockType() {
        return blockType;
    }

    public TValue getBlockNum() {
        return blockNum;
    }

    public TValue getType() {
        return type;
    }

    public TValue getLength() {
        return length;
    }

    /**
     * The text of one child element of a Variable.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class TValue {

        @XmlValue
        private String value;

        public String getValue() {
            return value;
        }
    }
}
