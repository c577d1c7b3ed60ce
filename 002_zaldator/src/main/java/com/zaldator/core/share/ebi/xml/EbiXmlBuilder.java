package com.zaldator.core.share.ebi.xml;

public class EbiXmlBuilder {
}
