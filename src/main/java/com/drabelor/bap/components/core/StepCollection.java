/*
 * Holds job steps in insertion order, together with a name index, and walks through them with an
 * explicit cursor. addStep rejects duplicate names and any condition whose refer-back names an
 * unknown step or the step itself. As a result, refer-backs can point only to steps added earlier.
 * restart must be called before next, and current returns the step that next reached last.
 */
package com.drabelor.bap.components.core;

import com.drabelor.bap.components.core.runtime.RuntimeMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collection of job steps for core running.
 *
 */
public class StepCollection {

  private Step currentStep;
  private List<Step> steps = new ArrayList<Step>();
  private Map<String, Step> stepsMap = new HashMap<String, Step>();
  /**
   * Stays null until restart, so calling next first throws NullPointerException. Adding a step
   * after restart makes the next call to next fail, because the ArrayList iterator is fail-fast.
   */
  private Iterator<Step> stepIndex;

  public void restart() {
    stepIndex = getSteps().iterator();
  }

  public Step current() {
    return currentStep;
  }

  /**
   * When the steps are exhausted, this returns false and current() keeps returning the last step
   * reached.
   */
  public boolean next() {
    if (stepIndex.hasNext()) {
      currentStep = stepIndex.next();
      return true;
    }
    return false;
  }

  public boolean addStep(Step step) throws BapException, BapConditionException {
    if (step == null)
      return false;
    // Duplicates are detected by step name through the map, not by object identity.
    if (this.stepsMap.containsKey(step.getStepMetaData().getName()))
      throw new BapException(Messages.DUPLICATE_STEP_NAME.format(step.name(), step.name()));
    validateCondition(step);
    return add(step);
  }

  private void validateCondition(Step step) throws BapConditionException {
    if (step.getConditionCollection().hasReferBackAtLeastOne()) {
      for (Condition cond : step.getConditionCollection().getConditions()) {
        if (cond.hasReferBack()) {
          // The referred step must already be in the collection, so a step cannot refer forward to
          // one added later.
          if (!existsByName(cond.getReferBack().name()))
            throw new BapConditionException(RuntimeMessages.CONDITION_REFERBACK_INVALID.format(step.name()));
          if (cond.getReferBack().name().equals(step.name()))
            throw new BapConditionException(RuntimeMessages.CONDITION_REFERBACK_SAME.format(step.name(), step.name()));
        }
      }
    }
  }

  public int size() {
    return getSteps().size();
  }

  public boolean containsStepByName(String stepName) throws BapException {
    if (stepsMap.containsKey(stepName))
      return true;
    return false;
  }

  public boolean isEmpty() {
    return this.steps.isEmpty();
  }

  public List<Step> getSteps() {
    return steps;
  }

  public boolean existsByName(String key) {
    if (getStepByname(key) != null)
      return true;
    return false;
  }

  public Step getStepByname(String key) {
    return stepsMap.get(key);
  }

  public boolean isSkipped(String key) {
    // An unknown name makes getStepByname return null, so this throws NullPointerException.
    return getStepByname(key).getStepMetaData().isSkipped();
  }

  public void setLastStep() {
    // Marks the last added step. On an empty collection, get(-1) throws IndexOutOfBoundsException.
    setLastStep(getSteps().get(size() - 1));
  }

  private void setLastStep(Step step) {
    step.getStepMetaData().setLast(true);
  }

  /**
   * Keeps the name map and the ordered list in step with each other. Every insertion must pass
   * through here.
   */
  private boolean add(Step step) {
    this.stepsMap.put(step.name(), step);
    return this.steps.add(step);
  }

}
