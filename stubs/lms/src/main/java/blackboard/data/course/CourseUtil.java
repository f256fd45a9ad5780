/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.course;

import lmsstub.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A course's banner image is kept under the content root, in courses/&lt;uuid&gt;/banner. */
public class CourseUtil
{
  public static void removeBannerImgFile(Course course) throws IOException
  {
    if (course.getBannerImageFile() != null)
    {
      Files.deleteIfExists(new File(course.getBannerImageFile()).toPath());
    }
  }

  /** Copies the file into the course's banner folder under the name's last part, and sets it as the course's banner. */
  public static void setBannerOnCourse(Course course, File file, String name) throws IOException
  {
    File folder = new File(Store.contentRoot(), "courses/" + course.getUuid() + "/banner");
    folder.mkdirs();
    removeBannerImgFile(course);
    File banner = new File(folder, new File(name).getName());
    Files.copy(file.toPath(), banner.toPath(), StandardCopyOption.REPLACE_EXISTING);
    course.setBannerImageFile(banner.getPath());
  }
}
