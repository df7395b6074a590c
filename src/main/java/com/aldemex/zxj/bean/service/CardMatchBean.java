package com.aldemex.zxj.bean.service;

import java.util.List;

/**
 * Bank names matching the first six digits of a card number.
 */
public class CardMatchBean {

    /**
     * Several banks can match one prefix; an empty list means none matched.
     */
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
