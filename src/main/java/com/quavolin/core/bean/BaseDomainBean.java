package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * One entry of the domain list: certificate type "1" is the base domain, "2" the double domain.
 */
public class BaseDomainBean implements Serializable {
    private String certificate_type;
    private String domain;

    public String getCertificate_type() {
        return certificate_type;
    }

    public String getDomain() {
        return domain;
    }
}
