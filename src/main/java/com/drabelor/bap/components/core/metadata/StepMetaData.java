package com.drabelor.bap.components.core.metadata;

import com.drabelor.bap.components.core.Execs;
import com.drabelor.bap.components.core.Messages;
import com.drabelor.bap.components.core.States;
import com.drabelor.commons.string.Pad;
import com.drabelor.commons.time.Chronometer;

/**
 * Meta data of a single job step.
 *
 */
public class StepMetaData
{
 
    /**
     * The name of the job step, 1 to 10 characters.
     */
    private String name;
    public String getName()
    {
      return name;
    }

    public void setName(String name) 
    throws IllegalArgumentException
    {
      if(name == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Step Name"));
      // 1 to 10 characters, whereas JobMetaData limits job names to 8.
      if(name.length() < 1 || name.length() > 10) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Step Name", name.length()));
      this.name = name;
    }
    
  
    
    
    private Execs exec;
    public Execs getExec()
    {
      return exec;
    }

    public void setExec(Execs exec) 
    throws IllegalArgumentException
    {
      if(exec == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Exec"));
      this.exec = exec;
    }    
    
    
    
    /**
     * The runner of the step, 1 to 128 characters.
     */
    private String runner;
    
    public String getRunner()
    {
      return runner;
    }
    
    public void setRunner(String runner) 
    throws IllegalArgumentException
    {
      if(runner == null) throw new IllegalArgumentException(Messages.ARGUMENT_NULL.format("Runner"));
      if(runner.length() < 1 || runner.length() > 128) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Runner", runner.length()));
      this.runner = runner;
    }
    
    /**
     * The runner arguments, at most 256 characters; null is stored as empty.
     */
    private String args;
    
    public String getArgs()
    {
      return args;
    }
    
    public void setArgs(String args) 
    throws IllegalArgumentException
    {
      // Null becomes empty before the length check, so once set getArgs() never returns null.
      // Before any set it is null.
      if(args == null) args = "";
      if(args.length() > 256) throw new IllegalArgumentException(Messages.ARGUMENT_LENGTH.format("Runner Args", args.length()));
      this.args = args;
    }
      
    
    /**
     * Get the return code, left padded with zeros to 5 characters.
     *
     * @return String return code of the step.
     */
    private String code;
    /**
     * With the no-argument constructor, code stays null until setCode() is called. The other
     * constructor starts it at "00", read as "00000".
     */
    public String getCode()
    {
      return Pad.left(code, 5, '0');
    }

    public void setCode(String code)
    {
      // No comparison here: the last code set wins.
      this.code = code;
    }
    
    
    /**
     * Get the message of the step.
     *
     * @return String message of the step.
     */
    private String message;
    public String getMessage()
    {
      return message;
    }
    
    public void setMessage(String message)
    {
      this.message = message;
    }
    
    
    private States state;
    public States getState()
    {
      return state;
    }
    
    
    public void setState(States state)
    {
      this.state = state;
    }
    
    
    
    private boolean restarted = false;
    
    public void setRestarted(boolean restarted)
    {
      this.restarted = restarted;
    }
    
    public boolean isRestarted()
    {
      return  restarted;
    } 
    
    private boolean first = false;
    public boolean isFirst(){return first;}
    public void setFirst(boolean first){this.first = first;}
    
    private boolean last = false;
    public boolean isLast(){return last;}
    public void setLast(boolean last){this.last = last;}

    private boolean skipped = false;
    public boolean isSkipped(){return skipped;}
    public void setSkipped(boolean skipped){this.skipped = skipped;}
    
    private int order;
    /**
     * Defaults to 0. No range or uniqueness is checked.
     */
    public int getOrder(){return order;}
    public void setOrder(int order){this.order = order;}
    
    
    private Chronometer timer = new Chronometer();
    
    /**
     * Get the step timer.
     *
     * @return Chronometer timer of the step.
     */
    public Chronometer getTimer()
    {
      return timer;
    }
    
    
    /**
     * Leaves every validated field unset. Nothing is checked until the setters run.
     */
    public StepMetaData()
    {
      
    }
    
    
    /**
     * Create a step with an unknown state, an empty message and code "00".
     */
    public StepMetaData(String name, Execs exec, String runner, String args)
    {
      // Goes through the setters so the same checks apply. The first invalid argument throws and
      // no step is built.
      setName(name);
      setExec(exec);
      setRunner(runner);
      setArgs(args);
      setState(States.UNKN);
      setMessage("");
      setCode("00");
    }
}
