/*
 * Carries one item of the home page listing as fourteen string fields, all set at once through the
 * constructor. Numeric values such as amounts, rates and progress stay as text, so any arithmetic
 * must parse them first.
 */
package com.lanlazo.activity;

/*
 * HomePage的bean类
 */
class HomePageBean
{
    
    private String id;
    
    private String borrow_name;
    
    private String borrow_type;
    
    private String borrow_status;
    
    private String borrow_duration;
    
    private String duration_type;
    
    private String borrow_money;
    
    private String borrow_interest_rate;
    
    private String repayment_type;
    
    private String transfer_out;
    
    private String transfer_total;
    
    private String progress;
    
    private String start_time;
    
    private String days;
    
    
    /**
     * Stores each argument in the field of the same name. Callers must pass the fourteen values in
     * exactly this parameter order: all are Strings, so a swap still compiles and goes unnoticed.
     */
    public HomePageBean(String id, String borrow_name, String borrow_type,
        String borrow_status, String borrow_duration, String duration_type,
        String borrow_money, String borrow_interest_rate,
        String repayment_type, String transfer_out, String transfer_total,
        String progress, String start_time, String days)
    {
        this.id = id;
        this.borrow_name = borrow_name;
        this.borrow_type = borrow_type;
        this.borrow_status = borrow_status;
        this.borrow_duration = borrow_duration;
        this.duration_type = duration_type;
        this.borrow_money = borrow_money;
        this.borrow_interest_rate = borrow_interest_rate;
        this.repayment_type = repayment_type;
        this.transfer_out = transfer_out;
        this.transfer_total = transfer_total;
        this.progress = progress;
        this.start_time = start_time;
        this.days = days;
    }

}
