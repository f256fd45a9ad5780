/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.proxytool;

import blackboard.platform.proxytool.dao.ProxyTool;
import lmsstub.Store;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a proxy tool definition from a registration description of this shape:
 * &lt;proxy-tool vendor-id="v" program-id="p" name="n"&gt;&lt;tool-entitlement&gt;e&lt;/tool-entitlement&gt;
 * &lt;ticket-entitlement&gt;e&lt;/ticket-entitlement&gt;&lt;/proxy-tool&gt;
 */
public class ProxyToolInstaller
{
  private static final ProxyToolInstaller INSTANCE = new ProxyToolInstaller();

  public static ProxyToolInstaller getInstance()
  {
    return INSTANCE;
  }

  /** The definition, or null when the description is not one. */
  public ProxyToolDef parseDescription(String description)
  {
    if (description == null || !description.trim().startsWith("<"))
    {
      return null;
    }
    try
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(description.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
      if (!root.getTagName().equals("proxy-tool"))
      {
        return null;
      }
      return new ProxyToolDef(root.getAttribute("vendor-id"), root.getAttribute("program-id"),
          root.getAttribute("name"), texts(root, "tool-entitlement"), texts(root, "ticket-entitlement"));
    }
    catch (Exception e)
    {
      return null;
    }
  }

  private static List<String> texts(Element root, String tag)
  {
    List<String> result = new ArrayList<>();
    NodeList nodes = root.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++)
    {
      result.add(nodes.item(i).getTextContent().trim());
    }
    return result;
  }

  /** Stores the tool, active, for its client and returns its GUID. */
  public String installTool(ProxyToolDef def)
  {
    ProxyTool tool = new ProxyTool();
    tool.setWsClientId(def.getWsClientPk1());
    tool.setName(def.getName());
    tool.setActive(true);
    Store.persist(tool);
    return tool.getGuid();
  }
}
