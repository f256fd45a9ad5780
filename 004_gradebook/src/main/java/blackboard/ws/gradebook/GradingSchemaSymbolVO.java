package blackboard.ws.gradebook;

import blackboard.platform.ws.anns.FinalObjectDoNotChange;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.math.BigDecimal;

/**
 * The annotation records the bounds and the translation as double, which the deprecated double
 * accessors still serve. The fields themselves hold BigDecimal.
 */
@FinalObjectDoNotChange(
        fields = {"id", "gradingSchemaId", "symbol", "lowerBound", "upperBound", "absoluteTranslation", "expansionData"},
        fieldTypes =
        {"java.lang.String", "java.lang.String", "java.lang.String", "double", "double", "double", "java.lang.String[]"},
        releaseVersionDate = "Release 9.1 ~Summer 2009")
public class GradingSchemaSymbolVO
{
    private String id;
    private String gradingSchemaId;
    private String symbol;
    private BigDecimal lowerBound;
    private BigDecimal upperBound;
    private BigDecimal absoluteTranslation;
    private String[] expansionData;
    /**
     * Constructor
     */
    public GradingSchemaSymbolVO()
    {
        super();
    }

   
    public String getId()
    {
        return id;
    }

   
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the absoluteTranslation
     * @deprecated Use {@link #getAbsoluteTranslationBigDecimal}
     */
    @Deprecated
    @JsonIgnore
    public double getAbsoluteTranslation()
    {
        // A null value reads as 0 here, so through this getter an unset translation looks the same
        // as a real 0.
        return (absoluteTranslation == null) ? 0 : absoluteTranslation.doubleValue();
    }

    // JSON exposes the BigDecimal form under the plain property name. The double getter is
    // ignored, so the property appears only once.
    @JsonGetter("absoluteTranslation")
    public BigDecimal getAbsoluteTranslationBigDecimal()
    {
        return absoluteTranslation;
    }
    /**
     * @param absoluteTranslation the absoluteTranslation to set
     * @deprecated Use {@link #setAbsoluteTranslation(BigDecimal)} instead
     */
    @Deprecated @JsonIgnore
    public void setAbsoluteTranslation(double absoluteTranslation)
    {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 is stored as 0.1 and not as the
        // long binary expansion that new BigDecimal(0.1) would give.
        this.absoluteTranslation = BigDecimal.valueOf(absoluteTranslation);
    }
    /**
     * @param absoluteTranslation the absoluteTranslation to set
     */
    public void setAbsoluteTranslation(BigDecimal absoluteTranslation)
    {
        this.absoluteTranslation = absoluteTranslation;
    }
  
    public String getGradingSchemaId()
    {
        return gradingSchemaId;
    }

   
    public void setGradingSchemaId(String gradingSchemaId)
    {
        this.gradingSchemaId = gradingSchemaId;
    }

   
    @Deprecated
    @JsonIgnore
    public double getLowerBound()
    {
        // Same null-to-0 rule as getAbsoluteTranslation.
        return (lowerBound == null) ? 0 : lowerBound.doubleValue();
    }
    @JsonGetter("lowerBound")
    public BigDecimal getLowerBoundBigDecimal()
    {
        return lowerBound;
    }

    /**
     * @param lowerBound the lowerBound to set
     * @deprecated Use {@link #setLowerBound(BigDecimal)} instead
     */
    @Deprecated @JsonIgnore
    public void setLowerBound(double lowerBound)
    {
        this.lowerBound = BigDecimal.valueOf(lowerBound);
    }

    /**
     * @param lowerBound the lowerBound to set
     */
    @JsonSetter("lowerBound")
    public void setLowerBound(BigDecimal lowerBound)
    {
        // Null is accepted; the BigDecimal getter then returns null and the double getter returns
        // 0.
        this.lowerBound = lowerBound;
    }

   
    public String getSymbol()
    {
        return symbol;
    }

  
    public void setSymbol(String symbol)
    {
        this.symbol = symbol;
    }

   /**
     * @return the upperBound
    * @deprecated Use {@link #getUpperBoundBigDecimal}
     */
    @Deprecated
    @JsonIgnore
    public double getUpperBound()
    {
        // Same null-to-0 rule as the other double getters.
        return (upperBound == null) ? 0 : upperBound.doubleValue();
    }
    @JsonGetter("upperBound")
    public BigDecimal getUpperBoundBigDecimal()
    {
        return upperBound;
    }

    /**
     * @param upperBound the upperBound to set
     * @deprecated Use {@link #setUpperBound(BigDecimal)} instead
     */
    @Deprecated @JsonIgnore
    public void setUpperBound(double upperBound)
    { 
        this.upperBound = BigDecimal.valueOf(upperBound);
    }
    /**
     * @param upperBound the upperBound to set
     */
    @JsonSetter("upperBound")
    public void setUpperBound(BigDecimal upperBound)
    {
        this.upperBound = upperBound;
    }

    /**
     * Method returns the expansionData
     * @return String[] - returns the expansionData
     */
    public String[] getExpansionData()
    {
        // Returns the stored array itself, while the setter stores a copy, so changes made through
        // the returned array reach this object.
        return expansionData;
    }

    /**
     * Sets the expansionData
     * @param expansionData which is a String[]
     */
    public void setExpansionData(String[] expansionData)
    {
        this.expansionData = (expansionData == null ? null : expansionData.clone());
    }


}
