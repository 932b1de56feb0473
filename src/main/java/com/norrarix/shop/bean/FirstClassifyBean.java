/*
 * Maps the first-level category reply into a list of Result entries, each a numeric id with its
 * display name, in the order the server sends them.
 */
package com.norrarix.shop.bean;

import java.util.List;

/**
 * Category&a=index reply: the first-level categories.
 */
public class FirstClassifyBean {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
