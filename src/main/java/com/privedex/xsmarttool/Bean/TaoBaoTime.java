package com.privedex.xsmarttool.Bean;

/**
 * The Taobao time answer: {"data":{"t":"<epoch ms>"}}.
 */
public class TaoBaoTime {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String t;

        public String getT() { return t; }
    }
}
