package com.zenridor.core.project.model;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/**
 * A page of project.udw: {@code <Page name="home" title="Home"/>}. The name is the file name of
 * the page without extension, the title is what links and the nav page show.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TPage {

    @XmlAttribute(name = "name")
    private String pageName;

    @XmlAttribute(name = "title")
    private String pageTitle;

    public String getPageName() {
        return pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
