/*
 * Plain wrapper whose data holds amounts as strings and rule rows as nested integer lists. With
 * formula 2, rules [[1000,5],[5000,30]] give a reward of 5 from 1000 and 30 from 5000.
 */
package com.lanlazo.model;

import java.util.List;

/**
 * 输入金额的预期收益和项目的奖励规则：formula 1 固定、2 阶梯（rules 每行 [起投额, 奖励]）、
 * 3 无、4 按比例（pointRate）、5 定额；totlaSize 为规则明细条数
 */
public class PacketRuleResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String amount;
        public String interest;
        public String formula;
        public String pointRate;
        public List<List<Integer>> rules;
        public int totlaSize;

        public int getTotlaSize() {
            return totlaSize;
        }
    }
}
