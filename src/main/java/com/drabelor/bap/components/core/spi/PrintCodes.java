/*
 * Control values stored with each print row; ClassPrinting sends AFTER_LINE's blank by default and
 * treats AFTER_PAGE's "P" as a page break.
 */
package com.drabelor.bap.components.core.spi;

public enum PrintCodes {

    AFTER_PAGE("P"),
    AFTER_LINE(" "),
    AFTER_TWO_LINES("2"),
    AFTER_THREE_LINES("3"),
    AFTER_FOUR_LINES("4"),
    AFTER_FIVE_LINES("5"),
    AFTER_SIX_LINES("6"),
    AFTER_SEVEN_LINES("7"),
    AFTER_EIGHT_LINES("8"),
    AFTER_NINE_LINES("9");

    private String value;

    public String value(){
        return value;
    }

    private PrintCodes(String value ){
        this.value = value;
    }


}
