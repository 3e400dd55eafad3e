/*
 * Part of the host stand-in: the start class. Starts, in one JVM, the database, the web entry
 * (Jetty, port from the setting pt.port, default 8080), the Quartz scheduler with every active
 * SY_COMM_SCHED row, and the stand-in outside services (HR on pt.hr.port, default 18081;
 * UM on pt.um.port, default 18082).
 */
package com.rh.core.host;

import com.rh.core.base.Bean;
import com.rh.core.serv.ServDao;
import com.rh.standin.hr.OrgWebServiceServer;
import com.rh.standin.um.UmUserServer;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class HostMain {
    private static final Log LOG = LogFactory.getLog(HostMain.class);

    public static void main(String[] args) throws Exception {
        Server server = startWeb(Integer.getInteger("pt.port", 8080));
        startScheduler();
        LOG.info("HR stand-in at " + OrgWebServiceServer.start(Integer.getInteger("pt.hr.port", 18081)));
        LOG.info("UM stand-in at " + UmUserServer.start(Integer.getInteger("pt.um.port", 18082)));
        LOG.info("started on port " + Integer.getInteger("pt.port", 8080));
        server.join();
    }

    public static Server startWeb(int port) throws Exception {
        Server server = new Server(port);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(ServServlet.class, "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    /** Schedules every active SY_COMM_SCHED row: its class, cron and JOB_DATA "K=V,K=V". */
    @SuppressWarnings("unchecked")
    public static Scheduler startScheduler() throws SchedulerException, ClassNotFoundException {
        Properties props = new Properties();
        props.setProperty("org.quartz.scheduler.instanceName", "PT");
        props.setProperty("org.quartz.threadPool.threadCount", "2");
        props.setProperty("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
        Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
        for (Bean job : ServDao.finds("SY_COMM_SCHED", new Bean().set("S_FLAG", 1))) {
            JobDataMap data = new JobDataMap();
            for (String pair : job.getStr("JOB_DATA").split(",")) {
                if (pair.contains("=")) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            scheduler.scheduleJob(
                    JobBuilder.newJob((Class<? extends Job>) Class.forName(job.getStr("JOB_CLASS")))
                            .withIdentity(job.getId()).usingJobData(data).build(),
                    TriggerBuilder.newTrigger().withIdentity(job.getId())
                            .withSchedule(CronScheduleBuilder.cronSchedule(job.getStr("JOB_CRON"))).build());
        }
        scheduler.start();
        return scheduler;
    }
}
