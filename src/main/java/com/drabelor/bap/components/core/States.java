/*
 * Lists step lifecycle states, each paired with a one-letter code returned by value(), for example
 * RUN with "R".
 */
package com.drabelor.bap.components.core;

public enum States {

  ACTIVATING("A"), LAZY_ACTIVATING("L"), INIT("I"), START("S"), RUN("R"), TERM("T"), START_WAITING("W"), REMOVED("X"), CANCELLED("C"), UNKN("U");

  private String value;

  public String value() {
    return value;
  }

  private States(String value) {
    this.value = value;
  }
}
