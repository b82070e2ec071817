/*
 * Pairs a view node from an assist structure with the kind of field it was matched as: a domain, a
 * user name or a password.
 */
package com.pelsavel.autofill;

import android.app.assist.AssistStructure;

public class Finding {
    private FindingType type;
    private AssistStructure.ViewNode node;

    enum FindingType {
        DOMAIN, USER, PASSWORD
    }

    Finding(FindingType type, AssistStructure.ViewNode node) {
        this.type = type;
        this.node = node;
    }

    public FindingType getType() {
        return type;
    }

    public AssistStructure.ViewNode getNode() {
        return node;
    }

}
