/* Stand-in for the host LMS runtime: embedded Tomcat 9 that deploys the plug-in, fills the store from an LMS data
 * file, signs in the named user for every request, and starts the kuraCloud API stand-in (see README.md). */
package lmshost;

import blackboard.platform.ws.WebserviceContext;
import lmsstub.Store;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.valves.ValveBase;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Start: {@code java -jar lms-host.jar --lms-data FILE --kura-data FILE --user NAME [--port 8080]}. The plug-in is
 * kura-kuraCloud.war next to the jar (or --war FILE).
 */
public final class Host
{
  static final String PLUGIN_PATH = "/webapps/kura-kuraCloud";

  private static volatile String signedInUser;

  private final Tomcat tomcat = new Tomcat();
  private final KuraApi kuraApi;

  private Host(File war, Path lmsData, Path kuraData, int port) throws IOException, LifecycleException
  {
    LmsData.load(lmsData);
    kuraApi = new KuraApi(kuraData, apiBaseUrl(war));
    File base = new File(Store.contentRoot(), "tomcat");
    tomcat.setBaseDir(base.getAbsolutePath());
    tomcat.setPort(port);
    tomcat.getConnector();
    tomcat.getHost().setAppBase(new File(base, "webapps").getAbsolutePath());
    tomcat.getHost().getPipeline().addValve(new SignIn());

    Context plugin = tomcat.addWebapp(PLUGIN_PATH, war.getAbsolutePath());
    StandardJarScanner scanner = new StandardJarScanner();
    scanner.setScanClassPath(false);
    plugin.setJarScanner(scanner);

    Context landing = tomcat.addContext("/webapps", new File(base, "host").getAbsolutePath());
    Tomcat.addServlet(landing, "landing", new HostPages.Landing(links(war)));
    landing.addServletMappingDecoded("", "landing");
    Context gradebook = tomcat.addContext("/webapps/gradebook", new File(base, "host").getAbsolutePath());
    Tomcat.addServlet(gradebook, "gradeCenter", new HostPages.GradeCenter());
    gradebook.addServletMappingDecoded("/do/instructor/enterGradeCenter", "gradeCenter");
  }

  /** Starts everything; the caller stops it. */
  public static Host start(File war, Path lmsData, Path kuraData, String userName, int port)
      throws IOException, LifecycleException
  {
    new File(Store.contentRoot(), "tomcat/host").mkdirs();
    Host host = new Host(war, lmsData, kuraData, port);
    signIn(userName);
    host.kuraApi.start();
    host.tomcat.start();
    return host;
  }

  public void stop() throws LifecycleException
  {
    tomcat.stop();
    tomcat.destroy();
    kuraApi.stop();
  }

  public KuraApi getKuraApi()
  {
    return kuraApi;
  }

  /** The user whom every request is signed in as from now on. */
  public static void signIn(String userName)
  {
    LmsData.user(userName);
    signedInUser = userName;
  }

  /** The kuraCloud API's base URL, from the plug-in's config.properties. */
  private static URI apiBaseUrl(File war) throws IOException
  {
    try (ZipFile zip = new ZipFile(war); InputStream in = zip.getInputStream(
        zip.getEntry("WEB-INF/classes/config.properties")))
    {
      Properties config = new Properties();
      config.load(in);
      return URI.create(config.getProperty("api-base-url"));
    }
  }

  /** The links of the plug-in's manifest: type, name and url. */
  private static List<String[]> links(File war) throws IOException
  {
    List<String[]> links = new ArrayList<>();
    try (ZipFile zip = new ZipFile(war); InputStream in = zip.getInputStream(zip.getEntry("WEB-INF/bb-manifest.xml")))
    {
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("link");
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Element link = (Element) nodes.item(i);
        links.add(new String[] { link.getAttribute("type"), link.getAttribute("name"), link.getAttribute("url") });
      }
    }
    catch (Exception e)
    {
      throw new IOException("Cannot read the plug-in's manifest", e);
    }
    return links;
  }

  /** Signs in the host's user for the request, as the host does for every request it hands a plug-in. */
  private static final class SignIn extends ValveBase
  {
    /**
     * Every request is signed in as the one user named at start or by signIn, with no login or
     * session check, unlike Blackboard Learn, which takes the user from the request's
     * authenticated session.
     */
    @Override
    public void invoke(Request request, Response response) throws IOException, ServletException
    {
      Store.signIn(LmsData.user(signedInUser).getId());
      WebserviceContext.forgetThreadSession();
      WebserviceContext.getFromThread().setRequest(request.getRequest());
      try
      {
        getNext().invoke(request, response);
      }
      finally
      {
        Store.signIn(null);
        WebserviceContext.getFromThread().setRequest(null);
      }
    }
  }

  public static void main(String[] args) throws Exception
  {
    String lmsData = null;
    String kuraData = null;
    String user = null;
    int port = 8080;
    File jarFolder = new File(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI())
        .getParentFile();
    File war = new File(jarFolder, "kura-kuraCloud.war");
    for (int i = 0; i + 1 < args.length; i += 2)
    {
      switch (args[i])
      {
        case "--lms-data": lmsData = args[i + 1]; break;
        case "--kura-data": kuraData = args[i + 1]; break;
        case "--user": user = args[i + 1]; break;
        case "--port": port = Integer.parseInt(args[i + 1]); break;
        case "--war": war = new File(args[i + 1]); break;
        default: throw new IllegalArgumentException("Unknown option " + args[i]);
      }
    }
    if (lmsData == null || kuraData == null || user == null)
    {
      System.err.println("usage: java -jar lms-host.jar --lms-data FILE --kura-data FILE --user NAME [--port N]");
      System.exit(2);
    }
    Host host = start(war, Paths.get(lmsData), Paths.get(kuraData), user, port);
    System.out.println("LMS at http://localhost:" + port + "/webapps, signed in as " + user);
    host.tomcat.getServer().await();
  }
}
