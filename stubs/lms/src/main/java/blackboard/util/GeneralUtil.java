/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.util;

import lmsstub.Store;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class GeneralUtil
{
  /** Generated once and kept under the content root, so it stays the same across restarts. */
  public static synchronized String getSystemInstallationId()
  {
    Path file = Store.contentRoot().toPath().resolve("installation-id");
    try
    {
      if (!Files.exists(file))
      {
        Files.write(file, UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
      }
      return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim();
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
