/*
 * Builds the runtime context for one batch submission: it starts a JMX agent on a free port and
 * registers itself as an MBean, opens a pooled base data source, and reads the customer, scheduler
 * and procedure records through a DAO bound to that source. A null jobId selects path mode, where
 * configure reads print, sysout and alternate data source settings from properties. A non-null
 * jobId selects job mode, where configureLazy takes them from the catalog and also opens
 * additional JDBC sources. The order of steps matters: the agent must run before any MBean is
 * added, the DAO must exist before any catalog read, and the private class loader must be built
 * before the alternate data sources that load their driver through it. Each data source support is
 * published as MBeans under object names built from the JMX constants.
 */
package com.drabelor.bap.components.submitter;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.dao.SubmitContextDao;
import com.drabelor.bap.components.core.metadata.DataSourceSupport;
import com.drabelor.bap.components.core.metadata.LoggerSupport;
import com.drabelor.bap.components.core.metadata.SystemProcessMetaData;
import com.drabelor.bap.components.core.proxies.BapConnectionWrapper;
import com.drabelor.bap.components.core.runtime.BapClassLoaderManager;
import com.drabelor.bap.components.core.runtime.BapExpansion;
import com.drabelor.bap.components.core.runtime.JobRuntimeRunner;
import com.drabelor.bap.components.designer.model.Procedure;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.components.plan.model.CustomerProcedure;
import com.drabelor.bap.components.plan.model.CustomerProcedureConnectivity;
import com.drabelor.bap.scheduler.model.ScheduledJobRuntime;
import com.drabelor.bap.soap.service.printer.PrinterInterface;
import com.drabelor.bap.soap.service.printer.factory.PrinterServiceFactory;
import com.drabelor.commons.management.DynamicMBeanFacade;
import com.drabelor.commons.management.ManagementException;
import com.drabelor.commons.management.agents.RMIAdaptorDelegate;
import com.drabelor.commons.management.agents.ServiceAgent;
import com.drabelor.commons.management.annotations.ManagedAttribute;
import com.drabelor.commons.management.util.AnnotationParameterizer;
import com.drabelor.commons.management.util.SocketUtil;
import com.drabelor.commons.string.Concat;
import com.drabelor.commons.util.UniqueId;
import com.drabelor.data.datasource.DataSourceImpl;
import com.drabelor.data.datasource.PooledDataSource;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * The constructor fills the fields; the getters hand them to other components once construction
 * has finished.
 */
public class SubmitContext implements Serializable {

    private Logger logger = Logger.getLogger( SubmitContext.class );

    /**
     * Equals the package name, so every object name built below has the form
     * "com.drabelor.bap.components.submitter:<attributes>".
     */
    public static final String JMX_DOMAIN = SubmitContext.class.getPackage().getName();
    public static final String JMX_SUSPEND_ATTRIBUTES = "type=context,core=suspension";
    public static final String JMX_SUSPEND_OBJECTNAME = JMX_DOMAIN+":"+JMX_SUSPEND_ATTRIBUTES;
    public static final String JMX_MANAGEABLE_STMT_ATTRIBUTES_BASE = "type=manageable,plan=statement";
    /**
     * Filled by String.format with a target and an id, e.g. target "T" and id 7 give
     * type=manageable,plan=statement,target="T",id=7; the target is quoted, the id is not.
     */
    public static final String JMX_MANAGEABLE_STMT_ATTRIBUTES = JMX_MANAGEABLE_STMT_ATTRIBUTES_BASE+",target=\"%s\",id=%s";
    public static final String JMX_MANAGEABLE_STMT_OBJECTNAME = JMX_DOMAIN+":"+JMX_MANAGEABLE_STMT_ATTRIBUTES;
    /**
     * The trailing ",*" turns the base into a pattern that matches every statement name whatever
     * its target and id.
     */
    public static final String JMX_MANAGEABLE_STMT_OBJECTNAME_QUERY = JMX_DOMAIN+":"+JMX_MANAGEABLE_STMT_ATTRIBUTES_BASE+",*";
    public static final String JMX_MANAGEABLE_CONN_ATTRIBUTES_BASE = "type=manageable,plan=connection";
    /**
     * Same layout as the statement names, but keyed by hash instead of id.
     */
    public static final String JMX_MANAGEABLE_CONN_ATTRIBUTES = JMX_MANAGEABLE_CONN_ATTRIBUTES_BASE+",target=\"%s\",hash=%s";
    public static final String JMX_MANAGEABLE_CONN_OBJECTNAME = JMX_DOMAIN+":"+JMX_MANAGEABLE_CONN_ATTRIBUTES;
    public static final String JMX_MANAGEABLE_CONN_OBJECTNAME_QUERY = JMX_DOMAIN+":"+JMX_MANAGEABLE_CONN_ATTRIBUTES_BASE+",*";
    public static final String JMX_MANAGEABLE_DSSUPPORT = "type=datasourceSupport";
    public static final String JMX_MANAGEABLE_DSSUPPORT_OBJECTNAME_QUERY = JMX_DOMAIN+":"+JMX_MANAGEABLE_DSSUPPORT+",*";
    /**
     * With the type "base" this gives type=datasourceSupport,target=base; the pooled and monitor
     * names below extend it, so the query on the line above matches all three levels.
     */
    public static final String JMX_MANAGEABLE_DSSUPPORT_ATTRIBUTES = JMX_MANAGEABLE_DSSUPPORT+",target=%s";
    public static final String JMX_MANAGEABLE_DSSUPPORT_OBJECTNAME = JMX_DOMAIN+":"+JMX_MANAGEABLE_DSSUPPORT_ATTRIBUTES;
    public static final String JMX_MANAGEABLE_POOLEDDS_ATTRIBUTES = JMX_MANAGEABLE_DSSUPPORT_ATTRIBUTES+",delegate=datasource";
    public static final String JMX_MANAGEABLE_POOLEDDS_OBJECTNAME = JMX_DOMAIN+":"+JMX_MANAGEABLE_POOLEDDS_ATTRIBUTES;
    /**
     * For "base" the monitor name is
     * type=datasourceSupport,target=base,delegate=datasource,monitor=monitor.
     */
    public static final String JMX_MANAGEABLE_POOLEDDSMONITOR_ATTRIBUTES = JMX_MANAGEABLE_POOLEDDS_ATTRIBUTES+",monitor=monitor";
    public static final String JMX_MANAGEABLE_POOLEDDSMONITOR_OBJECTNAME = JMX_DOMAIN+":"+JMX_MANAGEABLE_POOLEDDSMONITOR_ATTRIBUTES;

    /**
     * Target values passed to registerDataSourceSupport for the base catalog, the pooled alternate
     * source and the single-connection alternate source.
     */
    public static final String POOLEDDS_BASE = "base";
    public static final String POOLEDDS_ALTERNATE = "alternatePooled";
    public static final String DS_ALTERNATE = "alternate";

    /**
     * Picked when the object is created, before the constructor body runs, and handed to the RMI
     * adaptor in startAgent.
     */
    private int agentPort = SocketUtil.findFreePort();
    private ServiceAgent serviceAgent;
    private RMIAdaptorDelegate adaptorDelegate;

    // catalog resource
    private PooledDataSource catalog;

    // workdb resource
    private PooledDataSource alternate;
    /**
     * Non-pooled twin of alternate, built from the same driver, URL and credentials.
     */
    private DataSourceImpl alternateSingle;

    private SubmitContextDao submitDAO;
    private DataSourceSupport baseCatalog;
    private DataSourceSupport alternateCatalog;
    /**
     * Wraps alternateSingle; alternateCatalog wraps the pooled alternate source.
     */
    private DataSourceSupport alternateCatalogSingle;

    /**
     * Created only in configureLazy when the connectivity record has a connection; keys are the
     * raw connectivity names, spaces included.
     */
    private Map<String, DataSourceSupport> additionalCatalog;

    /**
     * Holds the sysout share and local paths and process flags; rewriteSysoutPaths may replace
     * both paths in job mode.
     */
    private SystemProcessMetaData systemProcessMetaData;

    // loggers
    private LoggerSupport baseLogger;
    private LoggerSupport alternateLogger;

    /**
     * Set by synchronizePrinter; null when printing is off or the printer service lookup failed.
     */
    private PrinterInterface bapPrinter;

    // private classloader
    private BapClassLoaderManager loader;

    /**
     * Generated once, first thing in the constructor, before the agent is started.
     */
    private String sessionId;

    /**
     * Read from the customer's scheduler record in setCustomerScheduler.
     */
    private ScheduledJobRuntime scheduledJobRuntime;

    // catalog
    private Customer customer;
    private CustomerProcedure customerProcedure;
    private CustomerJob customerJob;
    private Procedure procedure;
    /**
     * Loaded only in job mode; stays null in path mode.
     */
    private Connectivity connectivity;

    // system properties
    private Properties config;

    // arguments
    private String jxlPath;
    /**
     * Non-null means job mode; setCustomer and setProcedure then overwrite customerCode and
     * procedureKey from the catalog.
     */
    private String jobId;
    private String customerCode;
    private String procedureKey;

    // misc

    private String runtimeClass;

    /**
     * Copied from the schema given to registerAlternateDataSource.
     */
    private String altSchema;

    // print service

    private boolean print;
    private boolean printReport;

    /**
     * From the web.printer.http.url property in path mode, from the customer's record in job mode.
     */
    private String printerWsUrl;

    // sysout

    private boolean sysoutPipeline;
    private String sysoutPath;
    /**
     * Both stay 0 in job mode, and in path mode when the property is missing or not a number.
     */
    private int joinPipeline;
    private int waitPipeline;

    // boot

    private JobRuntimeRunner jobRuntimeRunner;
    /**
     * Only stored here; setNormalExit is the only writer.
     */
    private boolean normalExit;

    public Customer getCustomer() {
        return customer;
    }

    public CustomerProcedure getCustomerProcedure() {
        return customerProcedure;
    }

    public CustomerJob getCustomerJob() {
        return customerJob;
    }

    public Procedure getProcedure() {
        return procedure;
    }

    /**
     * Null in path mode, since setConnectivity runs only from configureLazy.
     */
    public Connectivity getConnectivity() {
        return connectivity;
    }

    /**
     * Works only after configureLazy has built the map; an unknown name raises ManagementException
     * instead of returning null.
     */
    public DataSourceSupport lookupDataSourceSupport( String name ) throws ManagementException {
        if( additionalCatalog.containsKey( name ) ) {
            return additionalCatalog.get( name );
        } else {
            throw new ManagementException( "lookup name jot found "+name );
        }
    }

    public BapClassLoaderManager getPrivateClassloader() {
        return loader;
    }

    /**
     * True in path mode, where the customer and procedure come from the arguments rather than from
     * a job record.
     */
    @ManagedAttribute
    public boolean isFromPath() {
        if( jobId==null ) {
            return true;
        } else {
            return false;
        }
    }

    @ManagedAttribute
    public String getSessionId() {
        return sessionId;
    }

    @ManagedAttribute
    public String getJxlPath() {
        return jxlPath;
    }

    @ManagedAttribute
    public String getJobId() {
        return jobId;
    }

    @ManagedAttribute
    public String getCustomerCode() {
        return customerCode;
    }

    @ManagedAttribute
    public String getProcedureKey() {
        return procedureKey;
    }

    @ManagedAttribute
    public String getAltSchema() {
        return altSchema;
    }

    @ManagedAttribute
    public String getAltModifier() {
        // String.valueOf keeps a null key as "null"; with procedureKey "P1" and customerCode "C9"
        // the result is "P1C9", which configure uses to build keys like batch.P1C9.driver.
        return new StringBuilder( String.valueOf( procedureKey ) ).append( customerCode ).toString();
    }

    public Properties getConfig() {
        return config;
    }

    @ManagedAttribute
    public String getSuffix() {
        // Returns the procedure's table suffix.
        return procedure.getSuffTable();
    }

    @ManagedAttribute
    public String getPrefix() {
        // Returns the procedure's column value under the prefix attribute.
        return procedure.getSuffColumns();
    }

    public ScheduledJobRuntime getScheduledJobRuntime() {
        return scheduledJobRuntime;
    }

    @ManagedAttribute
    public String getRuntimeClass() {
        return runtimeClass;
    }

    @ManagedAttribute
    public boolean getPrintReport() {
        return printReport;
    }

    @ManagedAttribute
    public boolean isPrint() {
        return print;
    }

    public boolean getSysoutPipeline() {
        return sysoutPipeline;
    }

    public String getSysoutPath() {
        // Set only in path mode, from the local sysout path; null in job mode.
        return sysoutPath;
    }

    public int getJoin() {
        return joinPipeline;
    }

    public int getSysoutWait() {
        return waitPipeline;
    }

    public JobRuntimeRunner getJobRuntimeRunner() {
        return jobRuntimeRunner;
    }

    public void setJobRuntimeRunner( JobRuntimeRunner jobRuntimeRunner ) {
        this.jobRuntimeRunner = jobRuntimeRunner;
    }

    public boolean isNormalExit() {
        return normalExit;
    }

    public void setNormalExit( boolean normalExit ) {
        this.normalExit = normalExit;
    }

    /**
     * Uses the default class loading of PooledDataSource, not the private loader; every connection
     * it hands out is wrapped by a BapConnectionWrapper tied to this context.
     */
    public PooledDataSource createPooledDataSource( String driver, String url, String username, String password,
            boolean autocommit ) {

        PooledDataSource ds;

        ds = new PooledDataSource( driver, url, username, password );
        ds.setAutoCommit( autocommit );
        ds.setUserConnectionWrapperFactory( new BapConnectionWrapper.Factory( this ) );

        return ds;
    }

    /**
     * Non-pooled counterpart of createPooledDataSource with the same autocommit and wrapper setup.
     */
    public DataSource createDataSource( String driver, String url, String username, String password, boolean autocommit ) {

        DataSourceImpl ds;

        ds = new DataSourceImpl( driver, url, username, password );
        ds.setAutoCommit( autocommit );
        ds.setUserConnectionWrapperFactory( new BapConnectionWrapper.Factory( this ) );

        return ds;
    }

    /**
     * Registers only the support MBeans; the support is not added to additionalCatalog, which
     * configureLazy does itself.
     */
    public DataSourceSupport createPooledDataSourceSupport( String datasourceName, PooledDataSource ds, String schema,
            String customerCode ) throws ManagementException {

        DataSourceSupport dss;

        // The name becomes the target value of an object name, so "sales db" is registered as
        // target=sales_db.
        datasourceName = datasourceName.replace( ' ', '_' );

        dss = new DataSourceSupport( datasourceName, ds );

        dss.setCustomerCode( customerCode );
        dss.setSchema( schema );

        try {
            registerDataSourceSupport( dss, datasourceName );
        } catch( ManagementException e ) {
            dss = null;
            throw e;
        }

        return dss;
    }

    /**
     * Created on first call; if the LoggerSupport constructor throws, the error is logged, null is
     * returned and the next call tries again.
     */
    public LoggerSupport getBaseLogger() {
        try {
            if( baseLogger == null )
                baseLogger = new LoggerSupport( "base logger", logger );
        } catch( BapException e ) {
            logger.error( e.getMessage(), e );
        }
        return baseLogger;
    }

    /**
     * Same lazy creation and retry as getBaseLogger, with its own instance.
     */
    public LoggerSupport getAlternateLogger() {
        try {
            if( alternateLogger == null )
                alternateLogger = new LoggerSupport( "alternate logger", logger );
        } catch( BapException e ) {
            logger.error( e.getMessage(), e );
        }
        return alternateLogger;
    }

    public SystemProcessMetaData getSystemProcessMetaData() {
        return systemProcessMetaData;
    }

    public DataSourceSupport getBaseCatalog() {
        return baseCatalog;
    }

    public DataSourceSupport getAlternateCatalog() {
        return alternateCatalog;
    }

    public DataSourceSupport getAlternateCatalogSingle() {
        return alternateCatalogSingle;
    }

    /**
     * Any Throwable from the lookup, including a null or bad URL, is logged and leaves the printer
     * null instead of failing the submission.
     */
    public void synchronizePrinter() {
        try {
            bapPrinter = PrinterServiceFactory.getPrinterService( printerWsUrl );
        } catch( Throwable x ) {
            logger.error( Messages.ERROR_PRINTER_SERVICE.format( printerWsUrl, x.getMessage() ) );
            bapPrinter = null;
        }
    }

    public PrinterInterface getBapPrinter() {
        return bapPrinter;
    }

    // manager runtime info

    private void setRuntimeClass() {
        String ipAddrStr;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            byte[] ipAddr = addr.getAddress();
            // Convert to dot representation
            String hostname = addr.getHostName();
            ipAddrStr = "";
            for( int i = 0; i < ipAddr.length; i++ ) {
                if( i > 0 ) {
                    ipAddrStr += ".";
                }
                // Masking with 0xFF turns signed bytes into 0..255, so a byte of -64 prints as
                // 192.
                ipAddrStr += ipAddr[i] & 0xFF;
            }
            runtimeClass = ipAddrStr + "@" + hostname;
        } catch( UnknownHostException e ) {
            // Used when the local host name cannot be resolved.
            runtimeClass = "unknownhost";
        }
    }

    // constructor

    public SubmitContext( Properties config, String procedureKey, String customerCode, String jxlPath, String jobId )
            throws SubmitException {

        this.sessionId = UniqueId.getUnique( 32 );

        try {

            // Any failure while starting the agent or publishing the context MBean aborts
            // construction as a SubmitException.
            startAgent();

            DynamicMBeanFacade delegateMBean;

            // mbean
            delegateMBean = new DynamicMBeanFacade( this, SubmitManager.productInfo + " runtime" );
            // The context is published as "type=context" before its fields are set, so a JMX
            // client reading attributes during construction can see null values.
            AnnotationParameterizer.parameterize( delegateMBean );
            addToAgent( "type=context", delegateMBean );

        } catch( Exception e ) {
            throw new SubmitException( e );
        }

        this.config = config;

        // Trimmed only when present; a null value stays null and is resolved from the catalog in
        // job mode.
        this.procedureKey = ((procedureKey == null) ? procedureKey : procedureKey.trim());
        this.customerCode = (customerCode == null) ? customerCode : customerCode.trim();

        this.jxlPath = jxlPath;
        this.jobId = jobId;

        // Runs before any data source is opened, so the runtime class is known even if the catalog
        // steps below fail.
        setRuntimeClass();

        // start base datasource

        catalog = new PooledDataSource( config.getProperty( "batch.driver" ), config.getProperty( "batch.url" ), config
                .getProperty( "batch.user" ), config.getProperty( "batch.password" ) );

        // The base catalog is opened from the batch.* properties with autocommit on, before
        // anything else is read.
        catalog.setAutoCommit( true );

        baseCatalog = new DataSourceSupport( "base connection support", catalog );
        baseCatalog.setSchema( config.getProperty( "batch.schema" ) );

        // Every catalog read below goes through this DAO, so it must exist before setCustomer.
        submitDAO = new SubmitContextDao( this, getBaseCatalog().getDataSource(), getBaseCatalog().getSchema() );

        systemProcessMetaData = new SystemProcessMetaData();

        // catalog

        setCustomer();

        // Uses customerCode, which setCustomer has just replaced in job mode, so it must run after
        // it.
        setCustomerScheduler();

        // Set only now because in job mode the customer code is known only after setCustomer.
        baseCatalog.setCustomerCode( this.customerCode );

        try {
            // Published under target=base; being pooled, it also gets the datasource and monitor
            // MBeans.
            registerDataSourceSupport( baseCatalog, POOLEDDS_BASE );
        } catch( ManagementException e ) {
            throw new SubmitException( e );
        }

        // Seeds both sysout paths from the customer; in job mode rewriteSysoutPaths may replace
        // them later.
        systemProcessMetaData.setSysoutLocal( customer.getSysoutLocal() );
        systemProcessMetaData.setSysoutShare( customer.getSysoutShare() );

        // Must precede the configure step, since getAltModifier and setCustomerProcedure use the
        // procedure key it fixes in job mode.
        setProcedure();

        // A job id means the settings come from the catalog job record, otherwise from properties.
        if( jobId != null ) {
            configureLazy();
        } else {
            configure();
        }

        // print service

        if( isPrint() ) {
            // Runs after configure or configureLazy, which set both the print flag and
            // printerWsUrl.
            synchronizePrinter();
        }
    }

    // context configuration

    private void configure() throws SubmitException {

        // print

        print = Boolean.parseBoolean( config.getProperty( "batch.print", "false" ) );
        // Both flags default to false when the property is missing.
        printReport = Boolean.parseBoolean( config.getProperty( "batch.report", "false" ) );

        // sysout

        sysoutPipeline = Boolean.parseBoolean( config.getProperty( "batch.sysout.pipeline", "false" ) );

        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing property
            // falls back to 0 just like a malformed one.
            joinPipeline = Integer.parseInt( config.getProperty( "batch.sysout.join" ) );
        } catch( NumberFormatException x ) {
            joinPipeline = 0;
        }
        try {
            waitPipeline = Integer.parseInt( config.getProperty( "batch.sysout.wait" ) );
        } catch( NumberFormatException x ) {
            waitPipeline = 0;
        }

        // process

        systemProcessMetaData.setClearEnvironment( Boolean.parseBoolean( config.getProperty( "batch.process.clear",
                "false" ) ) );
        systemProcessMetaData.setRedirectSysout( Boolean.parseBoolean( config.getProperty( "batch.process.redirect",
                "false" ) ) );

        // Taken after the customer's sysout paths were copied into systemProcessMetaData by the
        // constructor.
        sysoutPath = systemProcessMetaData.getSysoutLocal();

        // The customer procedure is loaded but its class path is not used here: path mode builds
        // the private loader with no URLs.
        setCustomerProcedure();

        // private classloader

        checkPrivateClassloader( null );

        // Each setting comes from a key built with the alt modifier, e.g. batch.P1C9.url; the .key
        // value becomes the customer code of both alternate supports, and a missing key yields
        // null.
        registerAlternateDataSource( config.getProperty( "batch." + getAltModifier() + ".driver" ), config
                .getProperty( "batch." + getAltModifier() + ".url" ), config.getProperty( "batch." + getAltModifier()
                + ".user" ), config.getProperty( "batch." + getAltModifier() + ".password" ), config
                .getProperty( "batch." + getAltModifier() + ".key" ), config.getProperty( "batch." + getAltModifier()
                + ".schema" ) );

        printerWsUrl = config.getProperty( "web.printer.http.url" );
    }

    /**
     * Job mode: takes connection, class path, sysout and print settings from the catalog instead
     * of from properties.
     */
    private void configureLazy() throws SubmitException {

        // sysout pipeline and print report disabled

        sysoutPipeline = false;
        // Forced off in job mode regardless of configuration.
        printReport = false;

        systemProcessMetaData.setClearEnvironment( false );
        // Job mode always redirects sysout and keeps the environment.
        systemProcessMetaData.setRedirectSysout( true );

        setCustomerProcedure();

        // Needs customerProcedure for its connectivity key, so it must follow
        // setCustomerProcedure.
        setConnectivity();

        // Builds the private loader from the procedure's class path; it must exist before
        // registerAlternateDataSource, which loads the driver through it.
        checkPrivateClassloader( getCustomerProcedure().getJvmclsp() );

        // alternate workdb datsource single
        // default workdb datasource pooled

        if( connectivity.hasConnectivity() ) {

            // The worker key and schema are trimmed before use; the worker key becomes the
            // customer code of the alternate supports.
            registerAlternateDataSource( connectivity.getDriver(), connectivity.getUrl(), connectivity.getUsername(),
                    connectivity.getPassword(), customerProcedure.getWorkerKey().trim(), customerProcedure.getSchema()
                            .trim() );

            // additional datasource(s)

            List<CustomerProcedureConnectivity> jdbcs = loadAdditionalJDBC();

            // Built only here, so without a connectivity record the additional sources stay
            // absent.
            additionalCatalog = new HashMap<String, DataSourceSupport>();

            for( CustomerProcedureConnectivity cpc : jdbcs ) {
                // Each record carries its Connectivity as the "connectivity" attribute, which
                // supplies driver, URL and credentials.
                Connectivity c = (Connectivity) cpc.getAttribute( "connectivity" );
                PooledDataSource ds = createPooledDataSource( c.getDriver(), c.getUrl(), c.getUsername(), c
                        .getPassword(), true );
                DataSourceSupport dss = null;
                try {
                    // A registration failure for any one source aborts the whole submission.
                    dss = createPooledDataSourceSupport( cpc.getName(), ds, cpc.getSchema(), cpc.getCustomerKey() );
                } catch( ManagementException e ) {
                    throw new SubmitException( new StringBuilder().append(
                            "Errore predisposizione risorse JDBC addizionali: "
                    ).append( e.getMessage() ).toString(), e );
                }
                // Keyed by the raw name, while the MBean target uses the space-free name, so "a b"
                // is looked up as "a b" but registered as a_b.
                additionalCatalog.put( cpc.getName(), dss );
            }
        }

        // Must run after the data sources, since rewriteSysoutPaths and the print flag below both
        // depend on the job record.
        setCustomerJob();

        rewriteSysoutPaths();

        print = customerJob.isPrinter();
        // The printer URL comes from the customer record rather than from properties.
        printerWsUrl = customer.getWsprint();
    }

    // catalog

    private List<CustomerProcedureConnectivity> loadAdditionalJDBC() throws SubmitException {

        List<CustomerProcedureConnectivity> connectivity = null;

        try {
            // Any failure, runtime errors included, is wrapped into SubmitException with the
            // catalog entity named in the message.
            connectivity = submitDAO.selectProcedureConnectivity( customerCode, procedureKey );
        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append( "Errore lettura del catalogo BAP - CustomerProcedureConnectivity: " )
                    .append( e.getMessage() ).toString(), e );
        }

        return connectivity;
    }

    // datasource registration

    private void registerAlternateDataSource( String driver, String url, String username, String password,
            String customerCode, String schema ) throws SubmitException {

        // Loads the driver through the private class loader, so a driver jar listed in the
        // procedure's class path can be used.
        alternate = new PooledDataSource( loader.getUrlClassLoader(), driver, url, username, password );
        alternate.setAutoCommit( true );
        alternate.setUserConnectionWrapperFactory( new BapConnectionWrapper.Factory( this ) );

        alternateCatalog = new DataSourceSupport( "alternate pooled connection support", alternate );

        alternateCatalog.setCustomerCode( customerCode );
        alternateCatalog.setSchema( schema );
        // Exposed to JMX through getAltSchema.
        altSchema = schema;

        try {
            // The same connection settings are published twice: pooled under
            // target=alternatePooled and single-connection under target=alternate.
            registerDataSourceSupport( alternateCatalog, POOLEDDS_ALTERNATE );
        } catch( ManagementException e ) {
            throw new SubmitException( e );
        }

        // single

        alternateSingle = new DataSourceImpl( loader.getUrlClassLoader(), driver, url, username, password );
        // Autocommit and the connection wrapper match the pooled alternate source.
        alternateSingle.setAutoCommit( true );
        alternateSingle.setUserConnectionWrapperFactory( new BapConnectionWrapper.Factory( this ) );

        alternateCatalogSingle = new DataSourceSupport( "alternate connection support", alternateSingle );

        alternateCatalogSingle.setCustomerCode( customerCode );
        alternateCatalogSingle.setSchema( schema );

        try {
            registerDataSourceSupport( alternateCatalogSingle, DS_ALTERNATE );
        } catch( ManagementException e ) {
            throw new SubmitException( e );
        }
    }

    /**
     * Publishes one MBean for the support and, for pooled sources only, two more for the pool and
     * its monitor; with type "alternate" only the support MBean exists.
     */
    private void registerDataSourceSupport( DataSourceSupport datasourceSupport, String type )
            throws ManagementException {

        DynamicMBeanFacade supportMBean;
        DynamicMBeanFacade datasourceMBean;
        DynamicMBeanFacade monitorMBean;

        supportMBean = new DynamicMBeanFacade( datasourceSupport, "DataSourceSupport" );
        AnnotationParameterizer.parameterize( supportMBean );
        // addToAgent logs and swallows its own errors, so a naming or registration failure does
        // not reach the caller here.
        addToAgent( String.format( JMX_MANAGEABLE_DSSUPPORT_ATTRIBUTES, type ), supportMBean );

        // A plain DataSourceImpl has no pool, so its registration stops after the support MBean.
        if( !( datasourceSupport.getDataSource() instanceof PooledDataSource ) ) {
            return;
        }

        datasourceMBean = new DynamicMBeanFacade( datasourceSupport.getPooledDataSource(),
                "PooledDataSource" );
        AnnotationParameterizer.parameterize( datasourceMBean );
        addToAgent( String.format( JMX_MANAGEABLE_POOLEDDS_ATTRIBUTES, type ), datasourceMBean );

        // The pool monitor gets its own MBean under the monitor=monitor name.
        monitorMBean = new DynamicMBeanFacade( datasourceSupport.getPooledDataSource()
                .getPoolMonitor(), "PooledDataSource Monitor" );
        AnnotationParameterizer.parameterize( monitorMBean );
        addToAgent( String.format( JMX_MANAGEABLE_POOLEDDSMONITOR_ATTRIBUTES, type ), monitorMBean );
    }

    // catalog

    private void setCustomer() throws SubmitException {

        try {

            // Path mode looks the customer up by the given code; job mode finds it from the job
            // and replaces customerCode with its trimmed key.
            if( jobId == null ) {
                customer = submitDAO.selectCustomerByCode( customerCode );
            } else {
                customer = submitDAO.selectCustomerByJobId( jobId );
                customerCode = customer.getKey().trim();
            }

        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append( "Errore lettura del catalogo BAP - Customer: " )
                    .append( e.getMessage() ).toString(), e );
        }
    }

    private void setCustomerScheduler() throws SubmitException {

        try {
            // Catching Exception also turns a NullPointerException in this call chain, when a
            // record is missing, into a SubmitException.
            scheduledJobRuntime = submitDAO.selectCustomerScheduler( getCustomerCode().trim() ).getSchedulerRuntime()
                    .getRuntime();
        } catch( Exception e ) {
            throw new SubmitException( new StringBuilder().append(
                    "Errore lettura del catalogo BAP - Customer Scheduler: "
            ).append( e.getMessage() ).toString(), e );
        }
    }

    private void setProcedure() throws SubmitException {

        try {

            // As in setCustomer, job mode resolves the procedure from the job and overwrites
            // procedureKey with its trimmed key.
            if( jobId == null ) {
                procedure = submitDAO.selectProcedureByKey( getProcedureKey() );
            } else {
                procedure = submitDAO.selectProcedureByJobId( jobId );
                procedureKey = procedure.getKey0().trim();
            }

        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append( "Errore lettura del catalogo BAP - Procedure: " )
                    .append( e.getMessage() ).toString(), e );
        }
    }

    private void setCustomerProcedure() throws SubmitException {

        try {
            // Needs both codes resolved, so it runs only after setCustomer and setProcedure.
            customerProcedure = submitDAO.selectCustomerProcedure( customerCode, getProcedureKey() );
        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append(
                    "Errore lettura del catalogo BAP - CustomerProcedure: "
            ).append( e.getMessage() ).toString(), e );
        }
    }

    private void setCustomerJob() throws SubmitException {

        try {
            // Only reached in job mode, so jobId is non-null here.
            customerJob = submitDAO.selectCustomerJobByJobid( jobId );
        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append(
                    "Errore lettura del catalogo BAP - CustomerJob: "
            ).append( e.getMessage() ).toString(), e );
        }
    }

    private void setConnectivity() throws SubmitException {

        try {
            // Uses customerProcedure, which must already be loaded.
            connectivity = submitDAO.selectConnectivity( customerProcedure.getConnectivityKey() );
        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append(
                    "Errore lettura del catalogo BAP - Connectivity: "
            ).append( e.getMessage() ).toString(), e );
        }
    }

    // sysout path

    private void rewriteSysoutPaths() throws SubmitException {

        // When the job has a sysout path that extends the share path, the extra part is appended
        // to the local path; e.g. share "/share/out", registered "/share/out/j1" gives subPath
        // "j1" and local becomes the local root joined with "j1".
        String registeredPath = null;

        try {
            registeredPath = submitDAO.selectSysoutPathByJobid( jobId );
        } catch( Throwable e ) {
            throw new SubmitException( new StringBuilder().append(
                    "Errore lettura del catalogo BAP - Sysout Path: "
            ).append( e.getMessage() ).toString(), e );
        }

        // A null path or one equal to the share leaves both paths unchanged.
        if( registeredPath != null && !registeredPath.equals( systemProcessMetaData.getSysoutShare() ) ) {
            // Only the share length is used, so this relies on the registered path starting with
            // the share path followed by one separator, which substring(1) drops.
            if( registeredPath.length() > systemProcessMetaData.getSysoutShare().length() ) {
                String subPath = registeredPath.substring( systemProcessMetaData.getSysoutShare().length() ).substring(
                        1 );
                String sysoutLocal = Concat.buildPath( systemProcessMetaData.getSysoutLocal(), subPath );
                systemProcessMetaData.setSysoutShare( registeredPath );
                systemProcessMetaData.setSysoutLocal( sysoutLocal );
            }
        }
    }

    // private classloader

    private void checkPrivateClassloader( String jvmclsp ) throws SubmitException {

        // A null class path yields an empty URL array, giving a loader with no private URLs.
        URL[] urls = (URL[]) null;

        try {
            urls = getJvmclspUrls( jvmclsp );
        } catch( MalformedURLException e ) {
            throw new SubmitException( "Error creating private class loader", e );
        }

        loader = new BapClassLoaderManager( urls );
    }

    /**
     * Turns a separator-delimited class path into URLs: jar files are added one by one, a
     * directory contributes its jars and, if it holds any .class file, itself once.
     */
    private URL[] getJvmclspUrls( String paths ) throws MalformedURLException {

        String[] pathsArray;
        List<URL> urlList;

        if( paths != null ) {

            // Variable expansion follows the procedure's style, Windows-like for batch style and
            // Unix-like otherwise.
            if( customerProcedure.isBatchStyle() ) {
                paths = BapExpansion.winExpand( paths );
            } else {
                paths = BapExpansion.unxExpand( paths );
            }

            // String.split reads the separator as a regular expression.
            pathsArray = paths.split( customerProcedure.variableSeparator() );

            urlList = new ArrayList<URL>();

            for( int i = 0; i < pathsArray.length; i++ ) {

                String p = pathsArray[i];

                // One leading and one trailing double quote are removed, so "\"C:/a b/lib\""
                // becomes C:/a b/lib.
                if( p.startsWith( "\"" ) ) {
                    p = p.substring( 1 );
                }

                if( p.endsWith( "\"" ) ) {
                    p = p.substring( 0, p.length() - 1 );
                }

                File jarfile = new File( p );

                // Directories are scanned one level deep; nested directories are not visited.
                if( jarfile.isDirectory() ) {

                    // Anything not ending in .jar or .class, subdirectories included, is logged
                    // and skipped.
                    File[] files = jarfile.listFiles( new FilenameFilter() {
                        @Override
                        public boolean accept( File dir, String name ) {
                            File current = new File( dir, name );
                            if( name.toLowerCase().endsWith( ".jar" )
                             || name.toLowerCase().endsWith( ".class" ) ) {
                                return true;
                            }
                            logger.warn( "private classpath file discarded '" + current + "'" );
                            return false;
                        }
                    } );

                    boolean classfound = false;
                    File classpath = null;

                    for( File file : files ) {
                        if( file.getName().toLowerCase().endsWith( ".class" ) ) {
                            classfound = true;
                            // The parent of a class file is the scanned directory itself, so the
                            // directory is added once however many class files it holds.
                            classpath = file.getParentFile();
                        } else {
                            urlList.add( file.toURI().toURL() );
                        }
                    }

                    if( classfound ) {
                        if( classpath != null ) {
                            urlList.add( classpath.toURI().toURL() );
                        }
                    }

                } else if( jarfile.getName().toLowerCase().endsWith( ".jar" ) ) {
                    // A path that is neither a directory nor a .jar, including one that does not
                    // exist, falls through to the warning below.
                    urlList.add( jarfile.toURI().toURL() );
                } else {
                    logger.warn( "private classpath file discarded '" + jarfile + "'" );
                }

            }

            return urlList.toArray( new URL[urlList.size()] );

        } else {
            // Reached only when no class path was given.
            return new URL[0];
        }
    }

    // connect jmx

    public static JMXConnector createServiceAgentConnector( String URL ) throws IOException {
        // Connects with no environment map, so no credentials are sent.
        JMXServiceURL url = new JMXServiceURL( URL );
        return JMXConnectorFactory.connect( url, null );
    }

    // lists object names
    public static Set<ObjectName> queryServiceAgentObjectNames( MBeanServerConnection mbsc, ObjectName name )
            throws IOException {
        // Copying into a TreeSet returns the names in ObjectName's natural order.
        return new TreeSet<ObjectName>( mbsc.queryNames( name, null ) );
    }

    public static Object invoke( MBeanServerConnection mbsc, ObjectName name, String operationName, Object[] params,
            String[] signature ) throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        Object o = null;
        // Returns null both when the name is not registered and when the operation itself returns
        // null.
        if( mbsc.isRegistered( name ) ) {
            o = mbsc.invoke( name, operationName, params, signature );
        }
        return o;
    }

    private void startAgent() throws ServiceAgent.ServiceAgentException {

        serviceAgent = new ServiceAgent( JMX_DOMAIN, true );

        adaptorDelegate = new RMIAdaptorDelegate( JMX_DOMAIN );
        // Binds the RMI adaptor to the port chosen when the context was created.
        adaptorDelegate.setPort( agentPort );

        try {
            serviceAgent.registerAdaptor( adaptorDelegate );
            serviceAgent.start();
            // The client URL logged here is the one getRMIAdaptorURL returns.
            logger.info( "Management Extension available at " + adaptorDelegate.getClientURL() );
        } catch( ServiceAgent.ServiceAgentException e ) {
            logger.error( "Error starting management extension agent", e );
            throw e;
        }
    }

    /**
     * Prefixes the name with the domain; a malformed name or failed registration is only logged,
     * and nothing happens before startAgent has created the agent.
     */
    public void addToAgent( String name, Object resource ) {
        try {
            if( serviceAgent != null ) {
                serviceAgent.addResource( new ObjectName( JMX_DOMAIN + ":" + name ), resource );
            }
        } catch( Exception e ) {
            logger.error( "Error adding resource to management extension", e );
        }
    }

    /**
     * Safe to call before the agent exists; stop errors are logged, not thrown.
     */
    public void stopAgent() {
        try {
            if( serviceAgent != null ) {
                serviceAgent.stop();
            }
        } catch( ServiceAgent.ServiceAgentException e ) {
            logger.error( "Error stopping management extension agent", e );
        }
    }

    /**
     * Null until startAgent has created the adaptor.
     */
    public String getRMIAdaptorURL() {
        if( adaptorDelegate != null ) {
            return adaptorDelegate.getClientURL();
        } else {
            return null;
        }
    }

}
