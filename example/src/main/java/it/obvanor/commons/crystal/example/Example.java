/*
 * Seeds the repository reached through a logged-on session with a report folder, a two-prompt
 * template, a user, a group and two destination plugins. It then builds a PublishParameter with
 * one copy of the template per region, plus FTP and unmanaged-disk destinations, and publishes it
 * through PublicationManager. Next it prints the schedule status, the publication's folder and the
 * report copies found there. Finally it starts an embedded Jetty server whose /export servlet
 * turns each GET into a ReportClientDocumentParameter and passes it to
 * ReportClientDocumentManager.exportReport, reusing the info store and report factory that main
 * obtained.
 */
package it.obvanor.commons.crystal.example;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.managedreports.IReportAppFactory;
import com.crystaldecisions.sdk.occa.report.exportoptions.ReportExportFormat;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;

import it.obvanor.commons.crystal.beans.DiskUnmanagedParameter;
import it.obvanor.commons.crystal.beans.FtpParameter;
import it.obvanor.commons.crystal.beans.PublishParameter;
import it.obvanor.commons.crystal.beans.ReportClientDocumentParameter;
import it.obvanor.commons.crystal.beans.ReportParameter;
import it.obvanor.commons.crystal.utils.CrystalConstants;
import it.obvanor.commons.crystal.utils.CrystalReportManager;
import it.obvanor.commons.crystal.utils.PublicationManager;
import it.obvanor.commons.crystal.utils.ReportClientDocumentManager;
import it.obvanor.commons.crystal.utils.SchedulationManager;
import it.obvanor.commons.crystal.utils.SearchUtilities;
import it.obvanor.commons.crystal.utils.Utilities;
import it.obvanor.standin.InfoStore;
import it.obvanor.standin.Session;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Publishes a report in the stand-in CMS as a batch job would, then serves its export as a servlet
 * would, on 127.0.0.1 at the port given as the only argument.
 */
public class Example
{
  /**
   * args[0] must be a port number, but it is read only after publishing, so a missing or
   * non-numeric argument fails after the publication already exists.
   */
  public static void main(String[] args) throws Throwable
  {
    Session session = Session.logon("batch", "secret");
    InfoStore infoStore = (InfoStore) session.getService(CrystalConstants.INFO_STORE);
    // Both services are cast from what the session returns; the factory and the info store are
    // captured by the servlet below and shared by every request.
    IReportAppFactory reportAppFactory = (IReportAppFactory) session.getService(CrystalConstants.RAS_REPORT_FACTORY);

    // Parent ID 0 puts the folder at the root, and the template is created inside it, so it sits
    // at the path "Reports" that the publication uses as its root.
    IFolder reports = infoStore.add("Folder", "Reports", 0);
    IReport monthly = infoStore.add("Report", "Monthly", reports.getID());
    // The template starts with Year at 2025 and Region without a value; ReportManagerTest shows
    // that copies take their values from the ReportParameter and the template keeps these.
    infoStore.addPrompt(monthly, "Year", "2025");
    infoStore.addPrompt(monthly, "Region", null);
    // The subscriber user and group must exist by these names before publishing, because the
    // publication refers to them by name below.
    infoStore.add("User", "mrossi", 0);
    infoStore.add("UserGroup", "Sales", 0);
    // The two destination plugins are found by these names, as CrystalReportManagerTest shows with
    // getPluginByName.
    infoStore.add("Ftp", "CrystalEnterprise.Ftp", 29);
    infoStore.add("DiskUnmanaged", "CrystalEnterprise.DiskUnmanaged", 29);

    PublishParameter pm = new PublishParameter();
    pm.setRootPath("Reports");
    pm.setPublicationName("Monthly Sales");
    pm.setPublicationDescription("Sales by region");
    // Two copies of Monthly, one per region, both with Year 2026; each ReportParameter has its own
    // map from getParameters, so the regions are not shared.
    for (String region : new String[] {"North", "South"})
    {
      ReportParameter rp = new ReportParameter();
      rp.setTemplateName("Monthly");
      rp.getParameters().put("Year", "2026");
      rp.getParameters().put("Region", region);
      pm.getReports().add(rp);
    }
    // The remote path ends up as the only destination file of the FTP destination, as
    // PublicationManagerTest checks.
    FtpParameter ftp = new FtpParameter();
    ftp.setServerName("ftp.example.org");
    ftp.setPort(21);
    ftp.setUserName("publisher");
    ftp.setPassword("secret");
    ftp.setRemotePath("/sales");
    pm.setFtpParameter(ftp);
    DiskUnmanagedParameter disk = new DiskUnmanagedParameter();
    disk.setUserName("publisher");
    disk.setPassword("secret");
    disk.setRemoteFolderPath("/srv/sales");
    pm.setDiskUnmanagedParameter(disk);
    // PublicationManagerTest shows the group becoming the publication's principal and the user its
    // subscriber.
    pm.setSubscriberUser("mrossi");
    pm.setSubscriberGroup("Sales");
    PublicationManager.publish(infoStore, pm);

    // getSchedulationStatusByPublicationName returns 0 for a name with no publication;
    // decodeStatus turns the number into a text label.
    System.out.println("Publication status: "
        + Utilities.decodeStatus(SchedulationManager.getSchedulationStatusByPublicationName(infoStore, "Monthly Sales")));
    // Publishing creates a folder named after the publication under the root path, which holds the
    // report copies.
    IFolder folder = CrystalReportManager.getFolderByPath(infoStore, "Reports/Monthly Sales");
    System.out.println("Folder: Reports/" + folder.getTitle() + " (ID " + folder.getID() + ")");
    for (IInfoObject copy : SearchUtilities.getReportsByFolder(infoStore, String.valueOf(folder.getID())))
    {
      System.out.println("Report copy: " + copy.getTitle() + " (ID " + copy.getID() + ")");
    }

    int port = Integer.parseInt(args[0]);
    // Binding to the loopback interface keeps the server reachable only from this machine.
    Server server = new Server(new InetSocketAddress("127.0.0.1", port));
    ServletContextHandler context = new ServletContextHandler();
    context.addServlet(new ServletHolder(new HttpServlet()
    {
      // GET /export?report=Monthly&folder=Reports&Year=2026: every request parameter is a value
      protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException
      {
        // Every request parameter goes into the map, report and folder included; getParameter
        // keeps only the first value when a name is repeated.
        Map<String, String> values = new HashMap<String, String>();
        for (String name : request.getParameterMap().keySet())
        {
          values.put(name, request.getParameter(name));
        }
        ReportClientDocumentParameter parameter = new ReportClientDocumentParameter();
        parameter.setiStore(infoStore);
        parameter.setReportAppFactory(reportAppFactory);
        // A request without report leaves the code null, which exportReport rejects with an
        // IllegalArgumentException that is wrapped below.
        parameter.setReportCode(request.getParameter("report"));
        parameter.setReportFolderPath(request.getParameter("folder"));
        parameter.setReportParameter(values);
        // The format is fixed, so every download is a PDF whatever the request asks for.
        parameter.setReportExportFormat(ReportExportFormat.PDF);
        // The export is written through the response, with a content type and an attachment
        // header, as ReportClientDocumentManagerTest shows.
        parameter.setRequest(request);
        parameter.setResponse(response);
        parameter.setContext(getServletContext());
        try
        {
          ReportClientDocumentManager.exportReport(parameter);
        }
        catch (Exception e)
        {
          // doGet may only throw ServletException or IOException, so any failure is wrapped and
          // left to the container to report.
          throw new ServletException(e);
        }
      }
    }), "/export");
    server.setHandler(context);
    server.start();
    System.out.println("Serving: curl -OJ 'http://127.0.0.1:" + port + "/export?report=Monthly&folder=Reports&Year=2026&Region=North'");
    // join blocks main until the server stops.
    server.join();
  }
}
