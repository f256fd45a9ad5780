/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2.impl;

import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.platform.gradebook2.BaseGradingSchema;
import blackboard.platform.gradebook2.GradingSchema;
import blackboard.platform.gradebook2.GradingSchemaSymbol;
import lmsstub.Store;

import java.math.BigDecimal;
import java.util.List;

/** Grading schemas; every course has one built-in schema per scale type from the start. */
public class GradingSchemaDAO
{
  private static final GradingSchemaDAO INSTANCE = new GradingSchemaDAO();
  private static final String[][] LETTERS = { { "A", "90", "100" }, { "B", "80", "89.99" }, { "C", "70", "79.99" },
      { "D", "60", "69.99" }, { "F", "0", "59.99" } };

  public static GradingSchemaDAO get()
  {
    return INSTANCE;
  }

  public GradingSchema loadById(Id id) throws KeyNotFoundException
  {
    return Store.load(GradingSchema.class, id);
  }

  public List<GradingSchema> getGradingSchemaByCourse(Id courseId, boolean includeBuiltIn)
  {
    builtIn(courseId);
    return Store.list(GradingSchema.class, s -> courseId.equals(s.getCourseId()) && (includeBuiltIn
        || s.isUserDefined()));
  }

  public List<GradingSchema> loadByCourseIdAndTitle(Id courseId, String title, boolean includeBuiltIn)
  {
    List<GradingSchema> schemas = getGradingSchemaByCourse(courseId, includeBuiltIn);
    schemas.removeIf(s -> !title.equals(s.getTitle()));
    return schemas;
  }

  public List<GradingSchema> loadByCourseIdAndTitle(Id courseId, String title, boolean onlyUserDefined,
                                                    boolean includeBuiltIn)
  {
    List<GradingSchema> schemas = loadByCourseIdAndTitle(courseId, title, includeBuiltIn);
    schemas.removeIf(s -> onlyUserDefined && !s.isUserDefined());
    return schemas;
  }

  private static void builtIn(Id courseId)
  {
    synchronized (Store.class)
    {
      if (Store.find(GradingSchema.class, s -> courseId.equals(s.getCourseId()) && !s.isUserDefined()) != null)
      {
        return;
      }
      for (BaseGradingSchema.Type type : BaseGradingSchema.Type.values())
      {
        GradingSchema schema = new GradingSchema();
        schema.setCourseId(courseId);
        schema.setTitle(type.getTitle());
        schema.setScaleType(type);
        schema.setNumeric(type == BaseGradingSchema.Type.SCORE || type == BaseGradingSchema.Type.PERCENT);
        schema.setPercentage(type == BaseGradingSchema.Type.PERCENT);
        schema.setTabular(type == BaseGradingSchema.Type.TABULAR);
        Store.persist(schema);
        if (type == BaseGradingSchema.Type.TABULAR)
        {
          for (String[] letter : LETTERS)
          {
            GradingSchemaSymbol symbol = new GradingSchemaSymbol();
            symbol.setGradingSchemaId(schema.getId());
            symbol.setSymbol(letter[0]);
            symbol.setLowerBound(new BigDecimal(letter[1]));
            symbol.setUpperBound(new BigDecimal(letter[2]));
            symbol.setAbsoluteTranslation(new BigDecimal(letter[2]));
            Store.persist(symbol);
          }
          schema.initSymbols();
          Store.persist(schema);
        }
      }
    }
  }
}
