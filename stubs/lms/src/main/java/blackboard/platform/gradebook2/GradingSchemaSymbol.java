/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.gradebook2;

import blackboard.persist.Id;
import java.math.BigDecimal;
import lmsstub.Record;

/** A symbol of a tabular schema: the percentages from lower to upper bound show as the symbol. */
public class GradingSchemaSymbol extends Record
{
  private Id gradingSchemaId;
  private String symbol;
  private BigDecimal absoluteTranslation;
  private BigDecimal lowerBound;
  private BigDecimal upperBound;

  public Id getGradingSchemaId()
  {
    return gradingSchemaId;
  }

  public void setGradingSchemaId(Id gradingSchemaId)
  {
    this.gradingSchemaId = gradingSchemaId;
  }

  public String getSymbol()
  {
    return symbol;
  }

  public void setSymbol(String symbol)
  {
    this.symbol = symbol;
  }

  public BigDecimal getAbsoluteTranslation()
  {
    return absoluteTranslation;
  }

  public void setAbsoluteTranslation(BigDecimal absoluteTranslation)
  {
    this.absoluteTranslation = absoluteTranslation;
  }

  public BigDecimal getLowerBoundBigDecimal()
  {
    return lowerBound;
  }

  public void setLowerBound(BigDecimal lowerBound)
  {
    this.lowerBound = lowerBound;
  }

  public BigDecimal getUpperBoundBigDecimal()
  {
    return upperBound;
  }

  public void setUpperBound(BigDecimal upperBound)
  {
    this.upperBound = upperBound;
  }
}
