package com.zenridor.core.project.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of project.udw:
 * {@code <Project resolution="800*600"><Page name="home" title="Home"/>...</Project>}.
 * The first page is the home page.
 */
@XmlRootElement(name = "Project")
@XmlAccessorType(XmlAccessType.FIELD)
public class TProjectObj {

    @XmlAttribute(name = "resolution")
    private String resolution;

    @XmlElement(name = "Page")
    private List<TPage> pages = new ArrayList<TPage>();

    /**
     * @return the page size as "W*H"
     */
    public String getResolution() {
        return resolution;
    }

    public List<TPage> getPages() {
        return pages;
    }
}
