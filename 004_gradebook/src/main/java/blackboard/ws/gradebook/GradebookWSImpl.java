/*
 * Implements the SOAP Gradebook web service, which reads and writes grade center columns (gradable
 * items), grades, attempts, gradebook types and grading schemas for a course. Each public web
 * method turns the client's value objects or filter into platform objects through the DAOs and
 * GradebookManager, and read results back into value objects. The column, grade and attempt save
 * and delete methods work on each array element in its own try block: a failure is logged, that
 * element is left out, and the ids that succeeded are returned, or null when none did. Read
 * methods dispatch on the filter's type to private loaders. For grades, non-calculated columns are
 * read from stored GradeDetail rows and calculated columns from BookData cells. The class keeps no
 * instance state: managers and DAOs come from factories on every call, and the HTTP request comes
 * from the thread's WebserviceContext.
 */
package blackboard.ws.gradebook;

import blackboard.base.FormattedText;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseCourse;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.RowVersion;
import blackboard.persist.course.CourseCourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.gradebook2.AttemptDetail;
import blackboard.platform.gradebook2.AttemptStatus;
import blackboard.platform.gradebook2.BaseAttempt;
import blackboard.platform.gradebook2.BaseGradingSchema;
import blackboard.platform.gradebook2.BookData;
import blackboard.platform.gradebook2.BookDataRequest;
import blackboard.platform.gradebook2.CourseUserInformation;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.GradeDetail;
import blackboard.platform.gradebook2.GradeWithAttemptScore;
import blackboard.platform.gradebook2.GradebookCachingLoader;
import blackboard.platform.gradebook2.GradebookException;
import blackboard.platform.gradebook2.GradebookManager;
import blackboard.platform.gradebook2.GradebookManagerFactory;
import blackboard.platform.gradebook2.GradebookSettings;
import blackboard.platform.gradebook2.GradebookType;
import blackboard.platform.gradebook2.GradingSchema;
import blackboard.platform.gradebook2.GradingSchemaSymbol;
import blackboard.platform.gradebook2.GroupAttempt;
import blackboard.platform.gradebook2.impl.AttemptDAO;
import blackboard.platform.gradebook2.impl.GradableItemDAO;
import blackboard.platform.gradebook2.impl.GradeDetailDAO;
import blackboard.platform.gradebook2.impl.GradebookSettingsDAO;
import blackboard.platform.gradebook2.impl.GradebookTypeDAO;
import blackboard.platform.gradebook2.impl.GradingSchemaDAO;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.plugin.ContentHandler;
import blackboard.platform.plugin.ContentHandlerDbLoader;
import blackboard.platform.proxytool.ProxyToolManager;
import blackboard.platform.proxytool.ProxyToolManagerFactory;
import blackboard.platform.proxytool.dao.ProxyLink;
import blackboard.platform.proxytool.dao.ProxyTool;
import blackboard.platform.security.authentication.BbSecurityException;
import blackboard.platform.vxi.data.VirtualInstallation;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.CourseIdVO;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.VersionVO;
import blackboard.platform.ws.WebserviceConfiguration;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceHelper;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.platform.ws.WsClient;
import blackboard.platform.ws.anns.AuthenticatedMethod;
import blackboard.platform.ws.anns.FinalMethodDoNotChange;
import blackboard.platform.ws.anns.FinalWebServiceMethodsDoNotChange;
import blackboard.platform.ws.anns.LtiVersionInfo;
import blackboard.platform.ws.anns.ParameterSignifiesCourse;
import blackboard.servlet.data.GradeCenterPrivateStorage;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;
import blackboard.ws.content.ContentVO;
import blackboard.ws.content.ContentWSFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.servlet.http.HttpServletRequest;

/**
 * This class contains gradebook API's to create/update/delete and retrieve
 * grade center columns, grades, attempts, gradebook types and grading schemas.
 */

@WebService(name = "Gradebook", serviceName = "Gradebook", portName = "WS")
@SOAPBinding(style = SOAPBinding.Style.DOCUMENT, use = SOAPBinding.Use.LITERAL,parameterStyle = SOAPBinding.ParameterStyle.WRAPPED)
@FinalWebServiceMethodsDoNotChange(methods = { "1:getServerVersion", "1:getRequiredEntitlements", "1:initializeGradebookWS",
		"2:getGradebookColumns", "2:saveColumns", "2:deleteColumns", "2:updateColumnAttribute", "2:getGrades",
		"2:saveGrades", "2:deleteGrades", "2:getAttempts", "2:saveAttempts", "2:deleteAttempts", "2:getGradebookTypes",
		"2:saveGradebookTypes", "2:deleteGradebookTypes", "2:getGradingSchemas", "2:saveGradingSchemas",
		"2:deleteGradingSchemas" }, releaseDates = { "1:Release 9.0 Dec. 2008", "2:Release 9.1 Nov. 2009" })
@LtiVersionInfo(ltiName = "Blackboard.GradebookWS", ltiVersion = "2.0", ltiNamespace = "http://www.blackboard.com/")
public class GradebookWSImpl implements GradebookWS 
{
	// Version reported by getServerVersion, whatever the client sends.
	private static final long CURRENT_GRADEBOOK_WS_VERSION = 2;

	// Service name under which initializeGradebookWS records the client's version in the web
	// service session.
	private static final String THIS_WS_NAME = "Gradebook";

	// Shared logger; most per-element failures in the batch methods go here instead of to the
	// client.
	private static final WebserviceLogger LOG = WebserviceLogger.getInstance();

	// Logged by saveAttempts when an attempt value object gives neither an attempt id nor a grade
	// id, or when its attempt id matches no attempt and it has no grade id.
	private static final String ERROR_INVALID_IDS_FOR_SAVE_ATTEMPT = "Failed to save an attempt grade because of invalid attempt id and grade id.";

	// Resource key of the Total column title. getColumnNameForQuery puts this key in place of the
	// localized Total title before a title query.
	private static final String TOTAL_COLUMN_RESOURCE_KEY = "OutcomeDefinition.Total.title";

	// Resource key of the Weighted Total column title, handled the same way as the Total key.
	private static final String WEIGHTED_TOTAL_COLUMN_RESOURCE_KEY = "OutcomeDefinition.WeightedTotal.title";

	// Resource bundle that holds the localized titles of the Total and Weighted Total columns.
	private static final String BUNDLE_NAME = "gradebook";

	/**
	 * Returns the current server version so that the client knows how to interact with this API.
	 * 
	 * @param unused This parameter is currently not used
	 * @return VersionVO The version of the Web services this server currently understands
	 */
	@Override
	@WebMethod(action = "getServerVersion")
	@WebResult(name = "serverVersion")
	@FinalMethodDoNotChange(parameterTypes = { "blackboard.platform.ws.VersionVO" }, returnType = "blackboard.platform.ws.VersionVO", since = "1")
	public VersionVO getServerVersion(@WebParam(mode = WebParam.Mode.IN, name = "unused") VersionVO unused)
	{
		// The unused argument is ignored; the reply always carries CURRENT_GRADEBOOK_WS_VERSION,
		// which is 2.
		return new VersionVO(CURRENT_GRADEBOOK_WS_VERSION);
	}

	/**
	 * Initializes the Gradebook webservice.
	 *  
	 * @param ignore This parameter is currently not used
	 * @return boolean Whether or not the init is successful
	 */
	@Override
	@WebMethod(action = "initializeGradebookWS")
	@WebResult(name = "session")
	@FinalMethodDoNotChange(parameterTypes = { "boolean" }, returnType = "boolean", since = "1")
	public boolean initializeGradebookWS(@WebParam(mode = WebParam.Mode.IN, name = "ignore") boolean ignore)
	{
		// Needs an active web service session; the argument plays no part.
		SessionVO session = WebserviceContext.getCurrentSession();
		// Records the caller as a version 1 client of this service in its session, separately from
		// the version that getServerVersion reports.
		session.setClientWebServiceVersion(THIS_WS_NAME, 1L);
		// Always true; a failure would come from the session lookup, not from this return.
		return true;
	}

	/**
	 * This method retrieves the list of the security entitlements the running
	 * client needs for the specified web method call.
	 *  
	 * @param method The method to check valid methods required
	 * @return String[] An array of entitlements required from the specified method
	 */
	@Override
	@WebMethod(action = "getRequiredEntitlements")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String" }, returnType = "java.lang.String[]", since = "1")
	public String[] getRequiredEntitlements(@WebParam(mode = WebParam.Mode.IN, name = "method") String method)
	{
		// Entitlements are looked up in the web service configuration by this class and the method
		// name the client passes in.
		return WebserviceConfiguration.getMethodRequiredEntitlements(getClass(), method);
	}

	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#getGradebookColumns(String, ColumnFilter)
	 */
	@Override
	@Deprecated
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "getGradebookColumns")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.ColumnFilter" }, returnType = "blackboard.ws.gradebook.ColumnVO[]", since = "2")
	public ColumnVO[] getGradebookColumns(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, @WebParam(mode = WebParam.Mode.IN, name = "filter") ColumnFilter filter)
	{
		// Stays null when no column matches, so the client gets null, not an empty array.
		ColumnVO[] result = null;
		
		try
		{
			// Get Effective course ID;
			Id coursePk1 = getEffectiveCourseForGradebookStructure(courseId); 
			
			// An invalid filter throws IllegalArgumentException here; the catch at the end turns
			// it into fault Gradebook.WS003.
			List<GradableItem> items = processColumnFilterQuery(filter, coursePk1);
	
			// A null or empty list leaves result null.
			if(items != null && items.size() > 0)
			{
				// One settings DAO serves every item in the loop; it is only used to find each
				// course's external grade column.
				GradebookSettingsDAO settingsDAO = GradebookSettingsDAO.get();	
				// Maps an external course id to the external id of that course's external grade
				// column. Only valid ids are stored, so a course with no external grade column is
				// looked up again for each of its items.
				Map<String, String> externalColumnsMap = new HashMap<String, String>();
				List<ColumnVO> columns = new ArrayList<ColumnVO>();
				for (GradableItem item : items)
				{
					ColumnVO column= new ColumnVO();
					column.setColumnName(item.getTitle());
					column.setColumnDisplayName(item.getDisplayColumnName());
					column.setId(item.getId().toExternalString());
					column.setCourseId(item.getCourseId().toExternalString());
	
					// Category and content ids are optional on a column; safeIdString converts
					// them even when unset.
					column.setGradebookTypeId(WebserviceHelper.safeIdString(item.getCategoryId()));
					column.setContentId(WebserviceHelper.safeIdString(item.getCourseContentId()));
					// Every column is expected to have a grading schema id; it is converted
					// without a null check.
					column.setScaleId(item.getGradingSchemaId().toExternalString());
					
					// The description is optional; when present, its text and its type are sent as
					// two separate fields.
					if(item.getDescription() != null)
					{
					    column.setDescription(item.getDescription().getText());
					    column.setDescriptionType(item.getDescription().getType().toFieldName());
					}
					
					column.setAnalysisUrl(item.getExternalAnalysisUrl());
					// The aggregation model is sent as the enum's toString form; saveColumns reads
					// it back with AttemptAggregationModel.fromName.
					column.setAggregationModel(item.getAggregationModel().toString());
					
	                // The calculation type may be null on an item; it is then left unset on the
	                // value object.
	                if(item.getCalculatedInd() != null)
                    {
	                    column.setCalculationType(item.getCalculatedInd().toString());
                    }
	                
					// safeTime converts the Calendar dates, which may be null, to the value
					// object's time form.
					column.setDueDate(WebserviceHelper.safeTime(item.getDueDate()));
					column.setDateCreated(WebserviceHelper.safeTime(item.getDateAdded()));
					column.setDateModified(WebserviceHelper.safeTime(item.getDateModified()));
					column.setVisible(item.isVisibleToStudents());
					column.setVisibleInBook(item.isVisibleInBook());
					column.setScorable(item.isScorable());
					column.setHideAttempt(item.isHideAttempt());
					column.setDeleted(item.isDeleted());
					column.setShowStatsToStudent(item.isShowStatsToStudent());
	                // Null points possible and null weight are both reported as zero, so the
	                // client always gets a number.
	                BigDecimal points = item.getPointsBigDecimal();
                    column.setPossible(points != null ? points : BigDecimal.ZERO);
                    BigDecimal weight = item.getWeight();
                    column.setWeight(weight != null ? weight : BigDecimal.ZERO);
					column.setPosition(item.getPosition());
					column.setMultipleAttempts(item.getMaxAttempts());
					// The external ids are read back from the value object so that the cache key
					// and the comparison below use the same strings that go to the client.
					String columnId = column.getId();
					String columnCourseId = column.getCourseId();
					
					String externalColumnIdString = null;
					
					// Cache the external grade column per course so the settings are looked up only once per course.
					if (externalColumnsMap.containsKey(columnCourseId))
					{
						externalColumnIdString = externalColumnsMap.get(columnCourseId);
					}
					else
					{
						//external grade check
						Id externalColumnId = getExternalGradeColumnId(item.getCourseId(), settingsDAO); 
						if (Id.isValid(externalColumnId)) 
						{
							externalColumnIdString = externalColumnId.toExternalString();
							externalColumnsMap.put(columnCourseId, externalColumnIdString);
						}
					}
					// A column is flagged as the external grade when its id equals the course's
					// external grade column id; for example, with a public item id of _9_1 only
					// the column whose id is _9_1 is flagged.
					column.setExternalGrade(StringUtil.isEqual(externalColumnIdString, columnId));

					// Tool-computed points possible travel as a double string under the expansion
					// key toolComputedPointsPossible; for example, 50 becomes "50.0".
					Double toolComputed = item.getToolComputedPoints() == null ? null : Double.valueOf(item.getToolComputedPoints().doubleValue());
					if (toolComputed != null)
					{
						column.setExpansionData(
								WebserviceHelper.addExpansionValue(column.getExpansionData(), 
										"toolComputedPointsPossible", toolComputed.toString())
								);
					}
					
					// Grading decimal places are added under the key gradingDecimalPlaces only
					// when the item defines them.
					Integer decimalPlaces = item.getGradingDecimalPlaces();
					if (decimalPlaces != null)
					{
						column.setExpansionData(
								WebserviceHelper.addExpansionValue(column.getExpansionData(), 
										"gradingDecimalPlaces", decimalPlaces.toString())
								);
					}
							
					columns.add(column);
				}
				
				// Column order follows the order of the list the filter query returned.
				result = columns.toArray(new ColumnVO[columns.size()]);
			}
		}
		catch (Exception e)
		{
			// Any failure, including an invalid filter, is reported to the client as fault
			// Gradebook.WS003.
			AxisHelpers.throwWSException("Gradebook.WS003", "Failed to load columns", e);
		}
		
		return result;
	}

	/**
	 * Returns the parent course id if the given course is cross-listed, otherwise the
	 * course's own id.
	 * 
	 * @param courseIdStr external course id
	 * @return the course id holding the gradebook structure, or null for an empty course id
	 * @throws PersistenceException
	 */
	private Id getEffectiveCourseForGradebookStructure(String courseIdStr) throws PersistenceException
	{
		// An empty course id gives null; the filter query then decides whether a null course is
		// acceptable for the filter type.
		if (StringUtil.notEmpty(courseIdStr))
		{
			// Id.generateId throws PersistenceException for a string it cannot turn into a course
			// id; the exception goes to the caller.
			Id courseId = Id.generateId(Course.DATA_TYPE, courseIdStr);

			CourseCourse crosslist = null;
			try 
			{
				// loadParent signals a course that is not cross-listed by throwing
				// KeyNotFoundException, which is caught below and leaves crosslist null.
				crosslist = CourseCourseDbLoader.Default.getInstance().loadParent(courseId);
			}
			catch(KeyNotFoundException e) 
			{
				// Not cross-listed
			}
			
			if (null == crosslist)
			{
				return courseId;
			}
			else
			{
				// For a cross-listed child course, the parent course's id is returned, so columns
				// are read from the parent's gradebook.
				return crosslist.getParentCourseId();
			}
		}
			
		// Reached only for a null or empty course id string.
		return null;
	}

	/**
	 * Returns the external grade column of the course, or null if there is none.
	 */
	private Id getExternalGradeColumnId(Id courseId, GradebookSettingsDAO settingsDAO)
	{
		// Stays null when the course has no settings, no valid public item id, or no row at all.
		Id externalGradeColumnId = null;
		try
		{
			// The course's public item id is the column this service calls the external grade.
			GradebookSettings settings = settingsDAO.getSettingsForCourse(courseId);
			if (settings != null && Id.isValid(settings.getPublicItemId()))
			{
				externalGradeColumnId = settings.getPublicItemId();
			}
		}
		catch(PersistenceRuntimeException pre)
		{
			// A missing settings row arrives as a key-not-found PersistenceRuntimeException and
			// just means there is no external column; any other persistence failure goes up to the
			// caller.
			if (!pre.getIsKeyNotFoundException())
			{
				throw pre;
			}
			//else it is a keyNotFoundException and we get here.  It's not an issue.
		}
		return externalGradeColumnId;
	}

	// Runs the column query for the filter type and returns an empty list for a null filter or a
	// type of zero or less. A known type whose arguments are missing, and any unknown type, throws
	// IllegalArgumentException. A key-not-found failure is swallowed and returns whatever list was
	// assigned before it, at first the empty list.
	private List<GradableItem> processColumnFilterQuery(ColumnFilter filter, Id courseId) throws PersistenceException
	{
		List<GradableItem> columns = new ArrayList<GradableItem>();
		if (filter != null && filter.getFilterType() > 0)
		{
			int filterType = filter.getFilterType();
			GradableItemDAO gradableItemDAO = GradableItemDAO.get();
			GradableItem column = null;
			// Set only when the chosen case found its arguments usable; the check after the switch
			// uses it to reject the filter.
			boolean validArguments = false;
			
			try
			{
				switch(filterType)
				{
					case GradebookWSConstants.GET_COLUMN_BY_COURSE_ID:
						// Loads every column of the course; the course id has already been
						// resolved to the cross-list parent where one exists.
						if (Id.isValid(courseId))
						{
							validArguments = true;
							columns = gradableItemDAO.getGradableItemByCourse(courseId);
						}
						break;
					case GradebookWSConstants.GET_COLUMN_BY_COURSE_ID_AND_COLUMN_NAME:
						// Needs both a course and a non-empty first name in the filter, which is
						// used as the column title.
						if (Id.isValid(courseId) && StringUtil.notEmpty(filter.firstName()))
						{
							validArguments = true;
							// The title goes through getColumnNameForQuery, so the localized Total
							// or Weighted Total title is queried by its resource key.
							columns = gradableItemDAO.getGradableItemByCourseAndColumnTitle(courseId, getColumnNameForQuery(filter.firstName()));
						}
						break;
					case GradebookWSConstants.GET_COLUMN_BY_IDS:
						String[] ids = filter.getIds();
						if (ids != null && ids.length > 0)
						{
							// Strings that cannot be made into ids are dropped; if every one of
							// them fails, the array is empty and the filter counts as invalid.
							Id[] columnIds = convertStringArrayToIdArray(ids, GradableItem.DATA_TYPE);
							if (columnIds != null && columnIds.length > 0)
							{
								validArguments = true;
								columns = gradableItemDAO.loadByIds(columnIds);
							}
						}
						break;
					case GradebookWSConstants.GET_COLUMN_BY_EXTERNAL_GRADE_FLAG:
						if (Id.isValid(courseId))
						{
							validArguments = true;
							// Loads the single external grade column, if any; it is put in the
							// list after the switch.
							column = gradableItemDAO.loadExternalGradeItem(courseId);
						}
						break;
					default:
				} 
				// Wraps the single-column result of the external grade case in the list so every
				// case returns the same shape.
				if (column != null)
                {
                    columns.add(column);
                }
				
				// The default case also ends here, because it never sets validArguments.
				if (!validArguments)
				{
					String errorMsg = "Failed to get Grade Center columns because of invalid arguments set for filter type: " + filterType;
					LOG.logError(errorMsg);
					throw new IllegalArgumentException(errorMsg);
				}
			}
			catch(PersistenceRuntimeException pre)
			{
				// As elsewhere, only key-not-found is tolerated; then the method returns the list
				// as it stood, which may be empty.
				if (!pre.getIsKeyNotFoundException())
				{
					throw pre;
				}
				//else it is a keyNotFoundException and we get here.  It's not an issue.
			}
		}
		
		return columns;
	}

	// Turns a localized total column title into its resource key and returns any other name
	// unchanged. For example, if the bundle's Total title is T and the client passes T, the query
	// uses TOTAL_COLUMN_RESOURCE_KEY; any name that matches neither title is queried as given.
	private String getColumnNameForQuery(String columnName)
	{
		String nameForQuery = columnName;
		if (StringUtil.notEmpty(columnName))
		{
			// The bundle is loaded on every call.
			BbResourceBundle bundle = BundleManagerFactory.getInstance().getBundle(BUNDLE_NAME);
			String translatedTotalName = bundle.getString(TOTAL_COLUMN_RESOURCE_KEY);
			if (StringUtil.isEqual(columnName, translatedTotalName))
			{
				nameForQuery = TOTAL_COLUMN_RESOURCE_KEY;
			}
			else
			{
				// The Weighted Total title is looked up only when the name did not match the Total
				// title.
				String translatedWeightedTotalName = bundle.getString(WEIGHTED_TOTAL_COLUMN_RESOURCE_KEY);
				if(StringUtil.isEqual(columnName, translatedWeightedTotalName))
				{
					nameForQuery = WEIGHTED_TOTAL_COLUMN_RESOURCE_KEY;
				}
			}
		}

		return nameForQuery;
	}
	
	/* (non-Javadoc)
    * @see blackboard.ws.gradebook.GradebookWS#saveColumns(String, ColumnVO[])
    */
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "saveColumns")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.ColumnVO[]" }, returnType = "java.lang.String[]", since = "2")
	public String[] saveColumns(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, @WebParam(mode = WebParam.Mode.IN, name = "columns") ColumnVO[] columns)
	{
		// Holds the ids of columns that were saved. A column that fails, or whose columnName is
		// null, is not added, so the returned array can be shorter than the input and is not
		// aligned with it.
		List<String> savedColumnIds = new ArrayList<String>();
		if (columns != null && columns.length > 0)
		{
			// The session and the registered client are read once per call; they are only needed
			// to find this client's proxy tool when a column links to content.
			final SessionVO session = WebserviceContext.getCurrentSession();
			final ProxyToolManager ptManager = ProxyToolManagerFactory.getInstance();
			// The client may be missing from the configuration; the content branch then skips the
			// proxy tool lookup.
			final WsClient client = WebserviceConfiguration.getClientByName(session.getClientVendorId(), session.getClientProgramId());
			GradebookManager manager = GradebookManagerFactory.getInstance();
			GradableItemDAO gradableItemDAO = GradableItemDAO.get();
			
			for(ColumnVO column : columns)
			{
				try
				{
					GradableItem item = null;
					boolean isNew = true;
					// safeId turns an empty or unusable id into an invalid Id, and such a column
					// is treated as new.
					Id columnId = WebserviceHelper.safeId(GradableItem.DATA_TYPE, column.getId());
					if (Id.isValid(columnId))
					{
						// An existing item gets only its position and modified date here; the
						// other fields are copied further down. If the id does not load, the
						// column is created as new.
						item = getGradableItemById(columnId);
						if (item != null)
						{
		                    item.setPosition(column.getPosition());
                            item.setDateModified(Calendar.getInstance());
							isNew = false;
						}
					}
					
					if (item == null)
					{
						item = new GradableItem();
						// UNSET_ID marks the item as not yet persisted, so persistGradebookItem
						// creates a row.
						item.setId(Id.UNSET_ID);
						// The course comes from the courseId argument, not from the value object's
						// own course id.
						item.setCourseId(Id.generateId(Course.DATA_TYPE, courseId));
						Calendar now = Calendar.getInstance();
						item.setDateAdded(now);
						item.setDateModified(now);
					}
					
					// Every other field is copied, and the item is saved, only when columnName is
					// not null; a column without a name is skipped entirely and its position
					// change is not stored either.
					if (column.getColumnName() != null)
					{
						item.setTitle(column.getColumnName());
						item.setDisplayTitle(column.getColumnDisplayName());
						// A given scale id is used as is; otherwise the course's score schema is
						// used, and if none exists the item keeps whatever schema id it already
						// had.
						if (StringUtil.notEmpty(column.getScaleId()))
						{ 
							item.setGradingSchemaId(Id.generateId(GradingSchema.DATA_TYPE, column.getScaleId()));
						}
						else
						{
							//If no scale was passed in, default to the course's score schema.
							GradingSchema schema = loadGradingSchema(item.getCourseId(), BaseGradingSchema.Type.SCORE);
							if (schema != null)
							{
								item.setGradingSchemaId(schema.getId());
							}
						}
						// The category is set only when the client sends one, so an update without
						// a category id keeps the existing category.
						if (StringUtil.notEmpty(column.getGradebookTypeId()))
						{ 
							item.setCategoryId(Id.generateId(GradebookType.DATA_TYPE, column.getGradebookTypeId()));
						}
						if (StringUtil.notEmpty(column.getDescription()))
						{ 
						    // A description without a type is treated as HTML; an empty
						    // description leaves the current one in place.
						    String descriptionType = column.getDescriptionType() == null ? FormattedText.Type.HTML.getFieldName() : column.getDescriptionType();
							item.setDescription(WebserviceHelper.safeFormattedText(column.getDescription(), descriptionType));
						}
						
	                    // Set the ProxyLink for the attempt view when the column is linked to content
						
							final String contentId = column.getContentId();
							// When a content id is given, the content is loaded through the
							// content web service for this course. If the calling client has a
							// proxy tool with a viewattempt link for the content's handler,
							// attempts in this column are opened through the proxy launcher. The
							// content id is stored whether or not such a tool exists.
							if (StringUtil.notEmpty(contentId))
							{
								final CourseIdVO courseIdVo = new CourseIdVO();
								courseIdVo.setExternalId(courseId);
								final ContentVO content = ContentWSFactory.getContentWS().loadContent(courseIdVo, contentId);
								ProxyTool tool = null;
								if(null != client)
								{
									// Finds the proxy tool registered for this web service client,
									// if any.
									tool = ptManager.loadToolByWsClientId(client.getId());
								}
								if (tool != null)
								{
									final VirtualInstallation virtualInstallation = ContextManagerFactory.getInstance().getContext().getVirtualInstallation();
									final BbPersistenceManager bbpm = BbPersistenceManager.getInstance(virtualInstallation);
									// The content handler loader is taken from the persistence
									// manager of the current virtual installation, which the
									// context supplies.
									final ContentHandlerDbLoader chLoader = (ContentHandlerDbLoader)bbpm.getLoader("ContentHandlerDbLoader");
									
									final ContentHandler handler = chLoader.loadByHandle(content.getContentHandler());
									// A viewattempt link is looked up for this tool and the
									// content's handler; without one, the attempt handler URL is
									// left unchanged.
									final ProxyLink link = ptManager.loadLinkByType(tool.getId(), "viewattempt", handler.getId());
									if (link != null)
									{
										item.setExternalAttemptHandlerUrl("/webapps/blackboard/execute/proxyLauncher?gradebook=true");
									}
								}
								// The content id returned by the content service is stored, not
								// the raw string from the column value object.
								item.setCourseContentId(Id.generateId(Content.DATA_TYPE, content.getId()));
							}
							else
							{
								// An empty content id on an existing column unlinks it from
								// content.
								if (!isNew)
								{
									// The content id was cleared on an existing column: unlink it from the content.
									// A new GradableItem has no content id yet.
									item.setCourseContentId(Id.UNSET_ID);
								}								
							}
						
						// These fields are copied without any null check, so a client that leaves
						// them out overwrites them, for example clearing an existing due date.
						item.setExternalAnalysisUrl(column.getAnalysisUrl());
						item.setDueDate(WebserviceHelper.safeCalendar(column.getDueDate()));
						item.setVisibleToStudents(column.isVisible());
						item.setVisibleInBook(column.isVisibleInBook());
						item.setScorable(column.isScorable());
						item.setHideAttempt(column.isHideAttempt());
						item.setShowStatsToStudent(column.isShowStatsToStudent());
                        item.setPointsBigDecimal(column.getPossibleBigDecimal());
						item.setWeight(column.getWeightBigDecimal());
						
						// The maximum attempts value is copied as sent.
						item.setMaxAttempts(column.getMultipleAttempts());

						if (StringUtil.notEmpty(column.getCalculationType()))
                        {
                            // A calculation type string that fromToString does not recognise is
                            // ignored, and the item keeps its current type.
                            GradableItem.CalculationType type = GradableItem.CalculationType.fromToString(column.getCalculationType());
                            if (type != null)
                            {
                                item.setCalculatedInd(type);
                            }
                        }
						
						if (StringUtil.notEmpty(column.getAggregationModel()))
						{
						    // An aggregation model name that fromName does not recognise is
						    // ignored in the same way.
						    GradableItem.AttemptAggregationModel aggregationModel = GradableItem.AttemptAggregationModel.fromName(column.getAggregationModel());
						    if (aggregationModel != null)
						    {
						        item.setAggregationModel(aggregationModel);
						    }
						}
						
                        // An optional score provider handle can be sent in the expansion data
                        // under scoreProviderHandle; without it the item keeps its current handle.
                        String scoreProviderHandle = WebserviceHelper.getExpansionValue(column.getExpansionData(), "scoreProviderHandle");
                        
                        if (scoreProviderHandle != null)
                        {
                            item.setScoreProviderHandle(scoreProviderHandle);
                        }
                        
						// The stored copy is loaded again so the manager can compare the old and
						// new states and check the user may move from one to the other.
						GradableItem oldItem = null;
						if (!isNew)
						{
						    try
						    {
    							oldItem = manager.getGradebookItem(item.getId());
						    }
						    catch (KeyNotFoundException knfe)
						    {
						        //someone passed a bogus id.  
						        item.setId(null);
						        isNew = true;
						    }
						}
						
						if (oldItem != null)
						{
							// The permission check runs against the stored copy before the save. A
							// BbSecurityException is caught below, so only this column fails and
							// the rest of the batch goes on.
							if (!oldItem.checkUserCanModifyInto(item))
							{
				                throw new BbSecurityException("The user is not authorized to persist the GradableItem without changes.");
							}
							// After the check has passed, the save goes through the manager
							// instance that skips the security check, with both the old and the
							// new item.
							GradebookManagerFactory.getInstanceWithoutSecurityCheck().persistGradebookItem(oldItem, item, true);
						}
						else
						{
							// New columns are saved with no previous state.
							manager.persistGradebookItem(null, item, true);
						}
						// A change of visible-in-book on an existing column is also written
						// through the DAO's updateVisibleInBook after the item itself is saved.
						if (!isNew && (oldItem != null) && oldItem.isVisibleInBook() != item.isVisibleInBook())
						{
						    gradableItemDAO.updateVisibleInBook(item.getId(), item.isVisibleInBook());
						}
						// The item's id is read after persist, so a newly created column reports
						// the id it was given on save.
						savedColumnIds.add(item.getId().toExternalString());
					}
				}
				catch (Exception e)
				{
					// The failure is logged with the column title and course; the client only sees
					// that the id is missing from the result.
					String err = "Failed to save a Grade Center column, title=" + column.getColumnName() + ", course id=" + courseId;
					LOG.logError(err, e);
				}
			}	
		}
		
		return toArray(savedColumnIds);
	}

	private GradingSchema loadGradingSchema(Id courseId, BaseGradingSchema.Type schemaType)
	{
		// Returns the first schema of the course whose title matches the type's title, or null if
		// there is none.
		GradingSchema schema = null;
		// The schema type's title is used as the lookup key, so SCORE resolves to the course's
		// schema with the score type title.
		List<GradingSchema> existingSchemas = GradingSchemaDAO.get().loadByCourseIdAndTitle(courseId, schemaType.getTitle(), true);
		if (existingSchemas != null && existingSchemas.size() > 0)
		{
		    schema = existingSchemas.get(0);
		}
		
		return schema;
	}

	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#saveGrades(String, ScoreVO[], boolean)
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "saveGrades")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.ScoreVO[]", "boolean" }, returnType = "java.lang.String[]", since = "2")
	public String[] saveGrades(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			                           @WebParam(mode = WebParam.Mode.IN, name = "grades") ScoreVO[] grades, 
			                           @WebParam(mode = WebParam.Mode.IN, name = "overrideIfManual") boolean overrideIfManual) 
	{
		// Holds the ids of grades that were saved; grades that fail are left out, so the result is
		// not aligned with the input array.
		List<String> savedIds = new ArrayList<String>();			                               
		
		if (grades != null && grades.length > 0)
		{
			GradebookManager manager = GradebookManagerFactory.getInstance();
			
			for(ScoreVO grade : grades)
			{
				// memberId and columnId are kept outside the try so the error message below can
				// name them.
				String memberId = grade.getMemberId();
				String columnId = grade.getColumnId(); 
				
				try
				{
					// Without a member id, the course membership is found from the user id; if the
					// user is not enrolled, the load fails and only this grade is skipped.
					if (StringUtil.isEmpty(memberId))
					{
						String userId = grade.getUserId();
						CourseMembershipDbLoader cmLoader = CourseMembershipDbLoader.Default.getInstance();
						CourseMembership member = cmLoader.loadByCourseAndUserId(Id.generateId(Course.DATA_TYPE,courseId), Id.generateId(User.DATA_TYPE,userId));
						memberId = member.getId().toExternalString();
					}
					
					GradeDetail gradeDetail = null;
					// An existing grade is updated when the id loads; otherwise a new GradeDetail
					// is made for this member and column.
					Id gradeId = WebserviceHelper.safeId(GradeDetail.DATA_TYPE, grade.getId());
					if(Id.isValid(gradeId))
					{
						gradeDetail = getGradeDetailById(gradeId);
					}
					
					if(gradeDetail == null)
					{
						gradeDetail = new GradeDetail();
						// UNSET_ID makes updateGrade create the grade row.
						gradeDetail.setId( Id.UNSET_ID);
						// The member id is used as a CourseUserInformation id, which is how grade
						// rows refer to the enrolment.
						gradeDetail.setCourseUserId(Id.generateId(CourseUserInformation.DATA_TYPE, memberId));
						gradeDetail.setGradableItemId(Id.generateId(GradableItem.DATA_TYPE,columnId));
					}
					
					// The manual score goes through its double value into a BigDecimal; a null
					// score clears the stored manual score.
					gradeDetail.setManualScoreBigDecimal(grade.getManualScore() == null ? null : BigDecimal.valueOf(grade.getManualScore().doubleValue()));
					
					gradeDetail.setManualGrade(grade.getManualGrade());
					gradeDetail.setExempt(grade.isExempt());
					// Comment text types default to HTML; the expansion keys
					// instructorCommentsTextType and studentCommentsTextType override them by
					// field name.
					FormattedText.Type instCommentsTextType = FormattedText.Type.HTML;
					FormattedText.Type stuCommentsTextType = FormattedText.Type.HTML;
					String textType = null;
				    if (StringUtil.notEmpty(textType = WebserviceHelper.getExpansionValue(grade.getExpansionData(), "instructorCommentsTextType"))) 
				    { 
				    	instCommentsTextType = FormattedText.Type.fromFieldName(textType);
				    }
				    if (StringUtil.notEmpty(textType = WebserviceHelper.getExpansionValue(grade.getExpansionData(), "studentCommentsTextType"))) 
				    { 
				    	stuCommentsTextType = FormattedText.Type.fromFieldName(textType); 
				    }
				    // Both comment fields are always replaced, so a grade sent without comments
				    // clears them.
				    gradeDetail.setInstructorComments(new FormattedText(grade.getInstructorComments(), instCommentsTextType));
					gradeDetail.setStudentComments(new FormattedText(grade.getStudentComments(), stuCommentsTextType));
					
					// overrideIfManual is passed through as the client sent it, together with the
					// course the grade is posted in.
					manager.updateGrade(gradeDetail, overrideIfManual, Id.generateId(Course.DATA_TYPE,courseId));
					// The id is recorded before the notification, so a failed notification does
					// not drop a grade that was saved.
					savedIds.add(gradeDetail.getId().toExternalString());
					// Send the grade notification
					try
					{
						// Notifications go out for the column, the grade and the member; a failure
						// here is only logged at debug level.
						manager.handleGradeDetailNotification(gradeDetail.getGradableItemId(), gradeDetail, gradeDetail.getCourseUserId());
					}
					catch(Exception e)
					{
                        LOG.logDebug("Failed to send notifications for saving manual grade for grade column id: " + columnId + ", course member id: " + memberId);
						//No need to throw exception here, since grade posting succeeded
					}
				}
				catch (Exception e)
				{
					// The failure is logged with the column and member ids; the client only sees
					// the id missing from the result.
					String err = "Failed to save a Grade Center manual grade, column id=" + columnId + ", member id=" + memberId; 
					LOG.logError(err, e);
				}
			}
		}

		return toArray(savedIds);
	}

	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#deleteColumns(String, String[], boolean)
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "deleteColumns")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "java.lang.String[]", "boolean" }, returnType = "java.lang.String[]", since = "2")
	public String[] deleteColumns(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, @WebParam(mode = WebParam.Mode.IN, name = "idsToDelete") String[] idsToDelete, @WebParam(mode = WebParam.Mode.IN, name = "onlyIfEmpty") boolean onlyIfEmpty) 
	{
		// Holds the ids of deleted columns, exactly as the client sent them.
		List<String> deletedIdsList = new ArrayList<String>();
		
		if(idsToDelete != null && idsToDelete.length > 0)
		{
			GradebookManager manager = GradebookManagerFactory.getInstance();
			GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
			
			for(String columnIdString : idsToDelete)
			{
				try
				{
					// An id string that cannot be converted throws here and is logged as a failed
					// deletion.
					Id columnId = Id.generateId(GradableItem.DATA_TYPE, columnIdString);
					boolean canDelete = true;
					// With onlyIfEmpty, a column is deleted only when it has no grade details at
					// all.
					if (onlyIfEmpty)
					{
						try 
						{
							List<GradeDetail> grades = gradeDetailDAO.getGradeDetails(columnId);
		                    canDelete = (grades == null || grades.isEmpty());
						}
	                    catch (PersistenceRuntimeException pre)
	                    {
	                        // A key-not-found during the check leaves canDelete true, so the
	                        // delete is still attempted.
	                        if (!pre.getIsKeyNotFoundException())
	                        {
	                            throw pre;
	                        }
	                    }
					}
					
					if (canDelete)
					{
						// Columns that still have grades under onlyIfEmpty are skipped without
						// logging and are missing from the result.
						manager.deleteGradebookItem(columnId);
						deletedIdsList.add(columnIdString);
					}
				}
				catch(Exception e)
				{
					// Only the column id is logged; the exception itself is not passed to the log.
					String err = "Failed to delete a Grade Center column, column id="+columnIdString;
					LOG.logError(err);
				}
			}
		}                          	                    
		
		return toArray(deletedIdsList);
	}

	// Returns null for a null or empty list, which is why the batch methods answer null, not an
	// empty array, when nothing succeeded.
	private String[] toArray(List<String> stringList)
	{
		String[] array = null;
		
		if(stringList != null && !stringList.isEmpty())
		{
			array = new String[stringList.size()];
			stringList.toArray(array);
		}
		
		return array;
	}

	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#getGrades(String, ScoreFilter)
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "getGrades")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.ScoreFilter" }, returnType = "blackboard.ws.gradebook.ScoreVO[]", since = "2")
	public ScoreVO[] getGrades(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, @WebParam(mode = WebParam.Mode.IN, name = "filter") ScoreFilter filter)
	{
	    // Stays null when the filter query gives null, for example for a null filter.
	    ScoreVO[] result = null;
	    
		try
		{
		    // The course id string is passed as received; each filter case converts it as needed.
		    List<ScoreVO> scoreVOs = processScoreFilterQuery(filter, courseId); 
		    
		    if (scoreVOs != null)
            {
                result = scoreVOs.toArray(new ScoreVO[scoreVOs.size()]);
            }
		}
		catch(Exception e)
		{
			// Any failure, including an invalid filter, is reported to the client as fault
			// Gradebook.WS011.
			AxisHelpers.throwWSException("Gradebook.WS011", "Failed to load grades", e);
		}
		
		return result;
	}

	// Builds a ScoreVO from a stored grade row. It returns null for a null grade or when the
	// grade's column cannot be loaded. The grade's display value is computed from the column's
	// aggregation model and then converted through the column's grading schema into
	// schemaGradeValue.
	private ScoreVO convertGradeDetailToScoreVO(GradeDetail grade, GradebookManager manager,
            HttpServletRequest request, boolean resolveFullComments)
	{
	    ScoreVO scoreVO = null;
	    if (grade == null) return null;
        // Uses the column already attached to the grade where the caller set it, and loads it
        // otherwise.
        GradableItem item = getGradableItem(grade);
        
        if (item != null)
        {
            if(manager == null)
            {
                manager = GradebookManagerFactory.getInstance();
            }
            
		    scoreVO = new ScoreVO();
			scoreVO.setId(grade.getId().toExternalString());
			scoreVO.setColumnId(grade.getGradableItemId().toExternalString());
			scoreVO.setMemberId(grade.getCourseUserId().toExternalString());
			// The first, last, highest and lowest attempt ids may be unset on a grade;
			// safeIdString converts them in either case.
			scoreVO.setFirstAttemptId(WebserviceHelper.safeIdString(grade.getFirstAttemptId()));
			scoreVO.setLastAttemptId(WebserviceHelper.safeIdString(grade.getLastAttemptId()));
			scoreVO.setHighestAttemptId(WebserviceHelper.safeIdString(grade.getHighestAttemptId()));
			scoreVO.setLowestAttemptId(WebserviceHelper.safeIdString(grade.getLowestAttemptId()));
			
			scoreVO.setManualGrade(grade.getManualGrade());
            // Manual score as a decimal value for numeric columns
            BigDecimal manualScore = grade.getManualScoreBigDecimal(); 
            // A null manual score is reported as 0.0, so the client cannot tell no score from a
            // score of zero.
            scoreVO.setManualScore(manualScore != null ? manualScore.doubleValue() : 0.0);
            
            FormattedText instructorComments = grade.getInstructorComments();
            FormattedText studentComments = grade.getStudentComments();
            // Comment fields are filled only when at least one comment exists; the private storage
            // lookups run only when the filter asked for full comments.
            if (instructorComments != null || studentComments != null)
            {
                GradeCenterPrivateStorage feedbackPrivateStorage = null;
                GradeCenterPrivateStorage notesPrivateStorage = null;
                if(resolveFullComments)
                {
                    // The boolean picks the kind of storage: false gives the student feedback
                    // storage, true the instructor notes storage.
                    feedbackPrivateStorage = GradeCenterPrivateStorage.forOverriddenGrade(request, grade.getId(), false);
                    notesPrivateStorage = GradeCenterPrivateStorage.forOverriddenGrade(request, grade.getId(), true);
                }
                if (instructorComments != null)
                {
                    scoreVO.setInstructorComments(instructorComments.getText());
                    if (notesPrivateStorage != null)
                    {
                        // The display value from private storage goes into the expansion data
                        // under instructorCommentsDisplayValue, next to the raw text.
                        scoreVO.setExpansionData(
                                WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), 
                                        "instructorCommentsDisplayValue", 
                                        notesPrivateStorage.getDisplayText(instructorComments))
                        );
                    }
                    // The comment's text type is always sent, so the client can send it back
                    // unchanged on save.
                    scoreVO.setExpansionData(WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), "instructorCommentsTextType", instructorComments.getType().toFieldName()));
                }
                
                if (studentComments != null)
                {
                    scoreVO.setStudentComments(studentComments.getText());
                    if (feedbackPrivateStorage != null)
                    {
                        // The feedback display value goes under studentCommentsDisplayValue in the
                        // same way.
                        scoreVO.setExpansionData(
                                WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), 
                                        "studentCommentsDisplayValue", 
                                        feedbackPrivateStorage.getDisplayText(studentComments))
                        );
                    }
                    scoreVO.setExpansionData(WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), "studentCommentsTextType", studentComments.getType().toFieldName()));
                }
            }
            scoreVO.setExempt(grade.isExempt());
            scoreVO.setStatus(grade.getStatus());
            scoreVO.setShortInstructorComments(grade.getShortInstructorComments());
            scoreVO.setShortStudentComments(grade.getShortStudentComments());
            BigDecimal averageScore = grade.getAverageScoreBigDecimal();
            // A null average score is reported as 0.0.
            scoreVO.setAverageScore(averageScore != null ? averageScore.doubleValue() : 0.0);
            
            // The grade shown depends on the column's aggregation model, for example its first,
            // last or highest attempt.
            String theGrade = grade.getGrade(item.getAggregationModel(), true); 
            scoreVO.setGrade(theGrade);
            
            // Convert the grade to the value of the column's grading schema
            GradingSchema schema = getGradingSchemaById(item.getGradingSchemaId());
            // The schema is attached to the item so that item.getSchemaValue converts with it.
            item.setGradingSchema(schema);
            // Text schemas keep the grade as it is. For other schemas a numeric string such as
            // "85" is parsed and mapped through the column's schema; a string that does not parse
            // stays unchanged.
            if (schema.getScaleType() != BaseGradingSchema.Type.TEXT
                    && StringUtil.notEmpty(theGrade))
            {
                try
                {
                    theGrade = item.getSchemaValue(new BigDecimal(theGrade));
                } catch (NumberFormatException e)
                {
                    // Not numeric, keep the grade as it is
                }
            }
            
            scoreVO.setSchemaGradeValue(theGrade);
        }
        
		return scoreVO;
	}

	// Returns the column already attached to the grade, or loads it by id and attaches it so later
	// calls on the same grade reuse it. Returns null if the column cannot be loaded.
	private GradableItem getGradableItem(GradeDetail grade)
	{
	    GradableItem item = grade.getGradableItem();
	    if(item == null)
	    {
	        item = getGradableItemById(grade.getGradableItemId());
	        grade.setGradableItem(item);
	    }
	    return item;
	}

    // Builds a ScoreVO from a BookData cell, which covers calculated columns and cells with no
    // stored grade row. No grade id is set, since a cell is not a GradeDetail. It returns null
    // only for a null cell.
    private ScoreVO convertGradeWithAttemptScoreToScoreVO(GradeWithAttemptScore gradeWithAttemptScore,
                                                          HttpServletRequest request, boolean resolveFullComments)
    {
        ScoreVO scoreVO = null;
        if(gradeWithAttemptScore != null)
        {
            scoreVO = new ScoreVO();
            scoreVO.setColumnId(gradeWithAttemptScore.getGradableItemId().toExternalString());
            scoreVO.setMemberId(gradeWithAttemptScore.getCourseUserId().toExternalString());
            scoreVO.setManualGrade(gradeWithAttemptScore.getManualGrade());
            
            // Manual score as a decimal value for numeric columns
            BigDecimal manualScore = gradeWithAttemptScore.getManualScoreBigDecimal(); 
            // A null manual score is reported as 0.0, as for stored grades.
            scoreVO.setManualScore(manualScore != null ? manualScore.doubleValue() : 0.0);
            
            FormattedText instructorComments = gradeWithAttemptScore.getInstructorComments();
            FormattedText studentComments = gradeWithAttemptScore.getStudentFeedbackComment();
            
            if (instructorComments != null || studentComments != null)
            {
                GradeCenterPrivateStorage feedbackPrivateStorage = null;
                GradeCenterPrivateStorage notesPrivateStorage = null;
                if(resolveFullComments)
                {
                    // Picks where the full comments are kept. An attempt marked
                    // GRADE_FEEDBACK_OVERRIDE uses its grade detail's override storage; otherwise
                    // a group attempt's storage is used, and otherwise the attempt's own. With
                    // none of these, only the raw text is returned.
                    if (BaseAttempt.OverrideStatus.GRADE_FEEDBACK_OVERRIDE.equals(gradeWithAttemptScore.getGroupAttemptOverrideStatus()))
                    {
                        // The grade detail is found from the cell's attempt id;
                        // persistAttemptGrade sets this override status on attempts saved without
                        // a group attempt id.
                        feedbackPrivateStorage = GradeCenterPrivateStorage.forOverriddenGrade(request, getGradeDetailByAttemptId(
                                gradeWithAttemptScore.getAttemptId()).getId(), false);
                        notesPrivateStorage = GradeCenterPrivateStorage.forOverriddenGrade(request, getGradeDetailByAttemptId(
                                gradeWithAttemptScore.getAttemptId()).getId(), true);
                    }
                    else if (Id.isValid(gradeWithAttemptScore.getGroupAttemptId()))
                    {
                        feedbackPrivateStorage = GradeCenterPrivateStorage.forGroupAttempt(request, gradeWithAttemptScore.getGroupAttemptId(), false);
                        notesPrivateStorage = GradeCenterPrivateStorage.forGroupAttempt(request, gradeWithAttemptScore.getGroupAttemptId(), true);
                    }
                    else if (Id.isValid(gradeWithAttemptScore.getAttemptId()))
                    {
                        feedbackPrivateStorage = GradeCenterPrivateStorage.forAttempt(request, gradeWithAttemptScore.getAttemptId(), false);
                        notesPrivateStorage = GradeCenterPrivateStorage.forAttempt(request, gradeWithAttemptScore.getAttemptId(), true);
                    }
                }
                if (instructorComments != null)
                {
                    scoreVO.setInstructorComments(instructorComments.getText());
                    if (notesPrivateStorage != null)
                    {
                        scoreVO.setExpansionData(
                                WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), 
                                        "instructorCommentsDisplayValue", 
                                        notesPrivateStorage.getDisplayText(instructorComments))
                        );
                    }
                    scoreVO.setExpansionData(WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), "instructorCommentsTextType", instructorComments.getType().toFieldName()));
                }
                
                if (studentComments != null)
                {
                    scoreVO.setStudentComments(studentComments.getText());
                    if (feedbackPrivateStorage != null)
                    {
                        scoreVO.setExpansionData(
                                WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), 
                                        "studentCommentsDisplayValue", 
                                        feedbackPrivateStorage.getDisplayText(studentComments))
                        );
                    }
                    scoreVO.setExpansionData(WebserviceHelper.addExpansionValue(scoreVO.getExpansionData(), "studentCommentsTextType", studentComments.getType().toFieldName()));
                }
            }
            
            scoreVO.setExempt(gradeWithAttemptScore.isExempt());
            
            // The cell's text value is the grade sent to the client before any schema conversion.
            String theGrade = gradeWithAttemptScore.getTextValue();
            scoreVO.setGrade(theGrade);
            
            // Convert the grade to the value of the column's grading schema
            GradableItem item = gradeWithAttemptScore.getGradableItem();
            if (item == null)
            {
                item = getGradableItemById(gradeWithAttemptScore.getGradableItemId());
            }
            if (item != null)
            {
                GradingSchema schema = getGradingSchemaById(item.getGradingSchemaId());
                // Non-text schemas convert a numeric grade with the cell's points possible; for
                // example "7.5" becomes BigDecimal 7.5 and is mapped against the points possible
                // of this cell.
                if (schema.getScaleType() != BaseGradingSchema.Type.TEXT
                        && StringUtil.notEmpty(theGrade))
                {
                    try
                    {
                        double gradeValue = Double.parseDouble(theGrade);
                        theGrade = schema.getSchemaValue(
                                BigDecimal.valueOf(gradeValue), gradeWithAttemptScore.getPointsPossibleBigDecimal());
                    } catch (NumberFormatException e)
                    {
                        // Ignore, will use the straight value from gradeWithAttemptScore.getTextValue()
                    }
                }
            }

            scoreVO.setSchemaGradeValue(theGrade);
        }
        
        return scoreVO;
    }

	// Loads a column by id. A missing row gives null and a debug log entry, not an exception;
	// other persistence failures are not caught.
	private GradableItem getGradableItemById(Id gradableItemId)
	{
		GradableItemDAO itemDAO = GradableItemDAO.get();
		GradableItem item = null;
		try 
		{
			item = itemDAO.loadById(gradableItemId);
		}
		catch(KeyNotFoundException knfe)
		{
		    LOG.logDebug("Unable to load gradable item by Id, Id=" + gradableItemId, knfe);
		}
		
		return item;
	}
	
	// Loads an attempt by id and returns null for a missing row, like getGradableItemById.
	private AttemptDetail getAttemptDetailById(Id attemptDetailId)
	{
		AttemptDAO attemptDAO = AttemptDAO.get();
		AttemptDetail attemptDetail = null;
		try 
		{
			attemptDetail = attemptDAO.loadById(attemptDetailId);
		}
		catch(KeyNotFoundException knfe)
		{
		    LOG.logDebug("Unable to load attempt detail by Id, Id=" + attemptDetailId, knfe);
		}
		
		return attemptDetail;
	}
	
	// Loads a grade detail by id and returns null for a missing row.
	private GradeDetail getGradeDetailById(Id gradeDetailId)
	{
		GradeDetailDAO gradeDAO = GradeDetailDAO.get();
		GradeDetail grade = null;
		try 
		{
			grade = gradeDAO.loadById(gradeDetailId);
		}
		catch(KeyNotFoundException knfe)
		{
		    LOG.logDebug("Unable to load gradable detail by Id, Id=" + gradeDetailId, knfe);
		}
		
		return grade;
	}
	

    /**
     * Returns the GradeDetail of the given attempt.
     * 
     * @param attemptId
     * @return the GradeDetail of the attempt
     */
    private GradeDetail getGradeDetailByAttemptId(Id attemptId)
    {
        // Unlike the loaders above, this lookup does not catch a missing row.
        return GradeDetailDAO.get().getGradeDetailByAttempt(attemptId);
    }

	// Loads a grading schema and fills in its symbols before returning it, so schema conversions
	// have the symbol table. A missing row gives null.
	private GradingSchema getGradingSchemaById(Id schemaId)
	{
		GradingSchema schema = null;
		try
		{
			schema = GradingSchemaDAO.get().loadById(schemaId);
			schema.initSymbols();
		}
		catch(KeyNotFoundException knfe)
		{
		    LOG.logDebug("Unable to load grading schema by Id, Id=" + schemaId, knfe);
		}
		
		return schema;
	}

	// Dispatches the grade filter to the matching loader. It returns null for a null filter or a
	// type of zero or less, throws IllegalArgumentException when the chosen type lacks its
	// arguments or is unknown, and swallows key-not-found failures, returning whatever was loaded
	// by then.
	private List<ScoreVO> processScoreFilterQuery(ScoreFilter filter, String courseId) throws PersistenceException , GradebookException, BbSecurityException
	{
		// Stays null here; getScoreByCourseMemberId, called through getScoreByCourseAndUserId,
		// then takes the request from the thread's WebserviceContext.
		HttpServletRequest request = null;
        List<ScoreVO> scores = null; 
		if (filter != null && filter.getFilterType() > 0)
		{
			int filterType = filter.getFilterType();
			String resolveFullCommentsStr = WebserviceHelper.getExpansionValue(filter.getExpansionData() , "resolve.full.comments");
			// Boolean.valueOf is true only for "true" in any letter case; a missing
			// resolve.full.comments entry gives null and so false.
			boolean resolveFullComments = Boolean.valueOf(resolveFullCommentsStr).booleanValue();
			ScoreVO score = null;
			boolean validArguments = false;
			
			try
			{
				switch(filterType)
				{
					// All grades of the course, from book data merged with stored grade rows.
					case GradebookWSConstants.GET_SCORE_BY_COURSE_ID:
						if (StringUtil.notEmpty(courseId))
						{
							validArguments = true;
							scores = getScoreByCourseId(Id.generateId(Course.DATA_TYPE, courseId), resolveFullComments);
						}
						break;
					// One grade for a column and a user; the course id string is passed along so
					// the column must belong to that exact course.
					case GradebookWSConstants.GET_SCORE_BY_COLUMN_ID_AND_USER_ID:
						if (StringUtil.notEmpty(filter.getColumnId()) && 
							StringUtil.notEmpty(filter.firstUserId()))
						{
							validArguments = true;
							score = getScoreByColumnIdAndUserId(courseId, 
									Id.generateId(GradableItem.DATA_TYPE, filter.getColumnId()), 
									Id.generateId(User.DATA_TYPE, filter.firstUserId()), resolveFullComments);
						}
						break;
					// All grades of one column, limited to the given course.
					case GradebookWSConstants.GET_SCORE_BY_COLUMN_ID:
						if (StringUtil.notEmpty(filter.getColumnId()) && 
							StringUtil.notEmpty(courseId))
						{
							validArguments = true;
							scores = getScoreByColumnId(Id.generateId(GradableItem.DATA_TYPE, filter.getColumnId()), Id.generateId(Course.DATA_TYPE, courseId), resolveFullComments);
						}
						break;
					// Grades of the course's external grade (public item) column.
					case GradebookWSConstants.GET_SCORE_BY_COURSE_ID_AND_FINAL_GRADE:
						if (StringUtil.notEmpty(courseId))
						{
							validArguments = true;
							scores = getScoreByCourseFinalGrade(Id.generateId(Course.DATA_TYPE, courseId), resolveFullComments);
						}
						break;
					// One grade for a column and a course membership id; an unknown membership
					// gives a null member and then a null score.
					case GradebookWSConstants.GET_SCORE_BY_MEMBER_ID_AND_COLUMN_ID:
						if (StringUtil.notEmpty(filter.getColumnId()) && 
							StringUtil.notEmpty(filter.firstMemberId()))
						{
							validArguments = true;
							Id courseMemberId = Id.generateId(CourseMembership.DATA_TYPE, filter.firstMemberId());
							CourseMembership  courseMember = getCourseMembershipById(courseMemberId);
							score = getScoreByColumnIdAndCourseMemberId(
									Id.generateId(GradableItem.DATA_TYPE, filter.getColumnId()), 
									courseMember, resolveFullComments);
						}
						break;
					// Every grade of one membership in the given course.
					case GradebookWSConstants.GET_SCORE_BY_MEMBER_ID:
						if (StringUtil.notEmpty(filter.firstMemberId()))
						{
							validArguments = true;
							Id courseMemberId = Id.generateId(CourseMembership.DATA_TYPE, filter.firstMemberId());
							CourseMembership  courseMember = getCourseMembershipById(courseMemberId);
							scores = getScoreByCourseMemberId(Id.generateId(Course.DATA_TYPE, courseId), courseMember, resolveFullComments);
						}
						break;
					// One stored grade by its own id.
					case GradebookWSConstants.GET_SCORE_BY_ID:
						if (StringUtil.notEmpty(filter.getId()))
						{
							validArguments = true;
							score = getScoreById(Id.generateId(GradeDetail.DATA_TYPE, filter.getId()), resolveFullComments);
						}
						break;
					// Every grade of one user in the given course, found through the user's
					// membership.
					case GradebookWSConstants.GET_SCORE_BY_USER_ID:
						if (StringUtil.notEmpty(filter.firstUserId()))
						{
							validArguments = true;
							scores = getScoreByCourseAndUserId(Id.generateId(Course.DATA_TYPE, courseId), Id.generateId(User.DATA_TYPE, filter.firstUserId()), resolveFullComments,request);
						}
						break;
					// The user's grade in the external grade column of each course where the user
					// is a student.
					case GradebookWSConstants.GET_SCORE_BY_USER_ID_AND_FINAL_GRADE:
						if (StringUtil.notEmpty(filter.firstUserId()))
						{
							validArguments = true;
							scores = getScoreForAllFinalGradesByUserId(Id.generateId(User.DATA_TYPE, filter.firstUserId()), resolveFullComments);
						}
						break;
					case GradebookWSConstants.GET_SCORE_BY_MEMBER_IDS_AND_COLUMN_ID:
					{
						String memberIds[] = filter.getMemberIds();
						if (memberIds != null && memberIds.length > 0 && StringUtil.notEmpty(filter.getColumnId()))
						{
							// Member ids that cannot be converted are dropped; if none are left,
							// the filter counts as invalid.
							List<Id> courseUserIds = convertStringArrayToIdList(memberIds, CourseUserInformation.DATA_TYPE);
							if (courseUserIds != null && !courseUserIds.isEmpty())
							{
								validArguments = true;
								scores = getScoreByColumnIdAndCourseMemberList(Id.generateId(GradableItem.DATA_TYPE, filter.getColumnId()), 
		                                courseUserIds, resolveFullComments);
							}
						}
						break;
					}
					default:
				}
				
				// A single result is wrapped in a one-element list. A case that gave no score
				// leaves scores as its own case set it, possibly null.
				if (score != null)
				{
					scores = new ArrayList<ScoreVO>();
					scores.add(score);
				}
				
				// The default case always fails here, because it never sets validArguments.
				if (!validArguments)
				{
					String errorMsg = "Failed to get Grade Center grades because of invalid arguments set for filter type: " + filterType;
					LOG.logError(errorMsg);
					throw new IllegalArgumentException(errorMsg);
				}
			}
			catch(PersistenceRuntimeException pre)
			{
				if (!pre.getIsKeyNotFoundException())
				{
					throw pre;
				}
				//else it is a keyNotFoundException and we get here.  It's not an issue.
			}
		}
			
		return scores;
	}

    // Returns the scores of one column for a list of course memberships. It gives null when the
    // column id is invalid, the list is empty or the column cannot be loaded. Otherwise it returns
    // a list, possibly empty, in the order the grade rows or book data cells come back.
    private List<ScoreVO> getScoreByColumnIdAndCourseMemberList(Id columnId, List<Id> courseUserIds,
            boolean resolveFullComments) throws GradebookException, BbSecurityException
    {
        List<ScoreVO> scoreList = null;
        if(Id.isValid(columnId) &&  (courseUserIds != null && !courseUserIds.isEmpty()) )
        {
            GradableItem item = getGradableItemById(columnId);
            if(item != null)
            {
                scoreList = new ArrayList<ScoreVO>();
                GradebookManager manager = GradebookManagerFactory.getInstance();
                HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
                // Non-calculated columns read their stored GradeDetail rows directly; calculated
                // columns are read from BookData cells instead.
                if(item.getCalculatedInd().equals(GradableItem.CalculationType.NON_CALCULATED))
                {
                    GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
                    // Only grade rows of the given column and the listed members are loaded.
                    List<GradeDetail> grades = gradeDetailDAO.getGradeDetailByItemIdAndCourseUserIds(columnId, 
                            courseUserIds.toArray(new Id[courseUserIds.size()]));
                    if(grades != null && grades.size() > 0)
                    {
                        for(GradeDetail grade : grades)
                        {
                            if(grade != null)
                            {
                                //Grades are retrieved on their own rather than through the book data
                                //so we have to set the column here.
                                grade.setGradableItem(item);
                                ScoreVO scoreVO = convertGradeDetailToScoreVO(grade, manager, request, resolveFullComments);
                                if(scoreVO != null)
                                {
                                    scoreList.add(scoreVO);
                                }
                            }
                        }    								
                    }
                }
                else
                {
                    // Book data is requested for the column's own course and restricted to this
                    // one column, with grades and comments.
                    BookDataRequest req = new BookDataRequest(item.getCourseId());
                    req.setItemId(columnId);
                    req.setIncludeGrades(true);
                    req.setShowComments(true);
                    BookData studentData = manager.getBookData(req);
                    
                    if(studentData != null)
                    {
                    	// Compute the max points possible of the calculated columns
                    	studentData.computeCalculatedColumnsMaxPointsPossible();
                        List<GradeWithAttemptScore> gradeWithAttemptScoreLst = studentData.getGradeWithAttemptScore();
                        if(gradeWithAttemptScoreLst != null && !gradeWithAttemptScoreLst.isEmpty())
                        {
                            for(GradeWithAttemptScore grade : gradeWithAttemptScoreLst)
                            {
                                // A cell is kept only when it belongs to the requested column and
                                // to one of the listed members; for example, with members m1 and
                                // m2 a cell for m3 is dropped.
                                if(grade != null && grade.getGradableItemId().equals(columnId) 
                                        && courseUserIds.contains(grade.getCourseUserId()))
                                {
                                    ScoreVO scoreVO = convertGradeWithAttemptScoreToScoreVO(
                                            grade, request, resolveFullComments);
                                    if(scoreVO != null)
                                    {
                                        scoreList.add(scoreVO);
                                    }
                                }
                            }    								
                        }
                    }
                }
            }
        }
        return scoreList;
    }
    
    // Returns the user's grade in the external grade column of each course where the user is a
    // student. It gives null for an invalid user id or when the user has no such memberships, and
    // otherwise a list, possibly empty.
    private List<ScoreVO> getScoreForAllFinalGradesByUserId(Id userId, boolean resolveFullComments) throws PersistenceException
    {
        List<ScoreVO> scoreList = null;
        if(Id.isValid(userId))
        {
            // Only student-role memberships in full service-level courses are considered.
            List<CourseMembership> memberships = getCourseMembership(userId, CourseMembership.Role.STUDENT);
            if(memberships != null && !memberships.isEmpty())
            {
                scoreList = new ArrayList<ScoreVO>();
                for(CourseMembership membership : memberships)
                {
                    if(membership != null)
                    {
                        // A course with no settings or no public item id gives an invalid id and
                        // is skipped.
                        Id finalGradeColumnId = getFinalGradeColumnId(membership.getCourseId());
                        if(Id.isValid(finalGradeColumnId))
                        {
                            try
                            {
                                ScoreVO score = getScoreByColumnIdAndCourseMemberId(finalGradeColumnId, membership, resolveFullComments);
                                if(score != null)
                                {
                                    scoreList.add(score);
                                }
                            }
                            catch (BbSecurityException bse)
                            {
                                // A security failure for one course is logged and the other
                                // courses still go through.
                                String errorMsg = "Failed to convert Grade Detail object to ScoreVO for grade with column id: " + 
                                        finalGradeColumnId + ", course member id: " + membership.getId();
                                LOG.logError(errorMsg);
                            }
                        }
                    }
                }
            }
        }
        return scoreList;
    }

    // Loads the user's memberships with the one given role; a missing row gives null instead of an
    // exception.
    private List<CourseMembership> getCourseMembership(Id userId, CourseMembership.Role role) throws PersistenceException
    {
        List<CourseMembership> list = null;
        
        try 
        {
            List<CourseMembership.Role> roles = new ArrayList<CourseMembership.Role>();
            roles.add(role);
            list = CourseMembershipDbLoader.Default.getInstance().loadByUserIdAndRoles(userId, Course.ServiceLevel.FULL, roles);
        }
        catch (KeyNotFoundException knfe)
        {
            list = null;
        }
        
        return list;
    }

    // Finds the user's membership in the course and returns its grades, or null when the ids are
    // invalid or the user is not enrolled.
    private List<ScoreVO> getScoreByCourseAndUserId(Id courseId, Id userId, boolean resolveFullComments,HttpServletRequest request) throws BbSecurityException, PersistenceException
    {
        List<ScoreVO> scoreList = null;
        if(Id.isValid(courseId) && Id.isValid(userId))
        {
            CourseMembership courseMember = getCourseMembershipByCourseAndUserId(courseId, userId);
            if(courseMember != null)
            {
                scoreList = getScoreByCourseMemberId(courseId, courseMember, resolveFullComments,request);
            }
        }
        return scoreList;
    }
    
    // Same as the four-argument form; the null request makes that form take the request from the
    // thread's context.
    private List<ScoreVO> getScoreByCourseMemberId(Id courseId,
            CourseMembership courseMember, boolean resolveFullComments) throws GradebookException, BbSecurityException
    {
        return getScoreByCourseMemberId(courseId, courseMember, resolveFullComments, null);
    }
    
    // Merges stored grade rows with book data for one member. Stored grades are converted first
    // and their columns are struck from the member's cell map, and each cell still left, such as a
    // calculated column, is converted from book data. For example, with A holding a stored grade
    // and B calculated, A comes from its GradeDetail and B from its cell. Returns null when the
    // book data has no cells for the member.
    private List<ScoreVO> getScoreByCourseMemberId(Id courseId, CourseMembership courseMember, boolean resolveFullComments,HttpServletRequest request) throws GradebookException, BbSecurityException
	{
		List<ScoreVO> scoreList = null;
		if (Id.isValid(courseId) && courseMember != null)
		{
		    Id courseMemberId = courseMember.getId();
	        GradebookManager manager = GradebookManagerFactory.getInstance();
	        BookDataRequest req = new BookDataRequest(courseId);
	        req.setCourseMembership(courseMember);
	        req.setStudentId(courseMemberId);
	        req.setIncludeGrades(true);
	        req.setShowComments(true);
	        BookData studentData = manager.getBookData(req);
	        if(studentData != null && studentData.getGradeWithAttemptScore() != null)
	        {
	            studentData.computeCalculatedColumnsMaxPointsPossible();
	            // The student's grades by column
                Map<Id, GradeWithAttemptScore> columnToGradeMap = studentData.getByStudent(courseMemberId);
                if(columnToGradeMap != null && !columnToGradeMap.isEmpty())
                {
                    scoreList = new ArrayList<ScoreVO>();
                
                    GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
                    // Every stored grade row of this membership, across all its columns.
                    List<GradeDetail> grades = gradeDetailDAO.getGradeDetailByCourseUser(courseMemberId);
                    if (request == null)
                    {
                        request = WebserviceContext.getFromThread().getRequest();
                    }

                    if(grades != null && grades.size() > 0)
                    {
                        for(GradeDetail grade : grades)
                        {
                            if(grade != null)
                            {
                                // reuse the column already loaded in the book data
                                grade.setGradableItem(studentData.getItem(grade.getGradableItemId()));
                                ScoreVO scoreVO = convertGradeDetailToScoreVO(grade,manager,request,resolveFullComments);
                                if(scoreVO != null)
                                {
                                    scoreList.add(scoreVO);
                                    // A column leaves the cell map only when its stored grade was
                                    // converted, so a grade whose column could not be loaded falls
                                    // back to its book data cell.
                                    columnToGradeMap.remove(grade.getGradableItemId());
                                }
                            }
                        }
                    }
                    // Cells left here have no converted stored grade, such as calculated columns
                    // or members without a grade row.
                    if (!columnToGradeMap.isEmpty())
                    {
                        for(GradeWithAttemptScore gradeWithScore : columnToGradeMap.values())
                        {
                            if(gradeWithScore != null)
                            {
                                ScoreVO scoreVO = convertGradeWithAttemptScoreToScoreVO(gradeWithScore, request, resolveFullComments);
                                if(scoreVO != null)
                                {
                                    scoreList.add(scoreVO);
                                }
                            }
                        }
                    }
                }
	        }
		}
		
		return scoreList;
	}
	
	// Loads one stored grade by id and converts it; an invalid or unknown id gives null.
	private ScoreVO getScoreById(Id gradeDetailId, boolean resolveFullComments)
	{
		ScoreVO score = null;
		if (Id.isValid(gradeDetailId))
		{
			GradeDetail grade = getGradeDetailById(gradeDetailId);
			if (grade != null)
			{
			    HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
				// A null manager is passed; convertGradeDetailToScoreVO then gets one from the
				// factory.
				score = convertGradeDetailToScoreVO(grade, null, request, resolveFullComments);
			}
		}
		return score;
	}
	
	// Returns the grades of the course's external grade column, or null when the course has no
	// such column.
	private List<ScoreVO> getScoreByCourseFinalGrade(Id courseId, boolean resolveFullComments) throws BbSecurityException, GradebookException, PersistenceException
	{
		List<ScoreVO> scoreList = null;
		if (Id.isValid(courseId))
		{
			Id finalGradeColumnId = getFinalGradeColumnId(courseId);
			if (Id.isValid(finalGradeColumnId))
			{
			    scoreList = getScoreByColumnId(finalGradeColumnId, courseId, resolveFullComments);
			}
		}
		return scoreList;
	}

	// Returns the course's public item id, which this service treats as the final grade column. A
	// missing settings row gives null; other persistence failures are rethrown.
	private Id getFinalGradeColumnId(Id courseId)
	{
	    Id finalGradeColumnId = null;
	    try
	    {
	        GradebookSettings settings = GradebookSettingsDAO.get().getSettingsForCourse(courseId);

            finalGradeColumnId = settings.getPublicItemId();

	    }
        catch (PersistenceRuntimeException pre)
        {
            if(!pre.getIsKeyNotFoundException())
            {
                throw pre;
            }
        }
	    return finalGradeColumnId;
	}

	// Returns every score of one column, limited to a course when one is given. It gives null for
	// an invalid id or a column that cannot be loaded, and otherwise a list, possibly empty.
	private List<ScoreVO> getScoreByColumnId(Id columnId, Id courseId, boolean resolveFullComments) throws GradebookException, BbSecurityException, PersistenceException
	{
		List<ScoreVO> scoreList = null; 
		if (Id.isValid(columnId))
		{
			GradableItem item = getGradableItemById(columnId);
			if (item != null)
			{
				scoreList = new ArrayList<ScoreVO>();

				GradebookManager manager = GradebookManagerFactory.getInstance();
				
				HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
				if (item.getCalculatedInd().equals(GradableItem.CalculationType.NON_CALCULATED))
				{
				    GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
				    // With no course id, every grade row of the column is loaded; with one, the
				    // course-scoped query is used instead.
				    List<GradeDetail> grades = null == courseId ? gradeDetailDAO.getGradeDetails(columnId) : gradeDetailDAO.getGradeDetails(columnId, courseId, true);
					
					if(grades != null && grades.size() > 0)
					{
						for(GradeDetail grade : grades)
						{
	                        if(grade != null)
	                        {
	                            //Grades are retrieved on their own rather than through the book data
	                            //so we have to set the column here.
	                            grade.setGradableItem(item);
	                            ScoreVO scoreVO = convertGradeDetailToScoreVO(grade,manager,request,resolveFullComments);
	                            if(scoreVO != null)
	                            {
	                                scoreList.add(scoreVO);
	                            }
	                        }
						}
					}
				}
				else
				{
					// Calculated columns are read from the book data of the column's own course.
					BookDataRequest req = new BookDataRequest(item.getCourseId());
					req.setItemId(columnId);
					req.setIncludeGrades(true);
					req.setShowComments(true);

					BookData studentData = manager.getBookData(req);
					if(studentData != null)
					{
						// Compute the max points possible of the calculated columns
						studentData.computeCalculatedColumnsMaxPointsPossible();
						// The book data's students are then filtered by the requested course
						// before the cells are read.
						studentData.filterStudentsForChildCourse(courseId);
						List<GradeWithAttemptScore> gradeWithAttemptScoreLst = studentData.getGradeWithAttemptScore();
						if(gradeWithAttemptScoreLst != null && !gradeWithAttemptScoreLst.isEmpty())
						{
							for(GradeWithAttemptScore grade : gradeWithAttemptScoreLst)
							{
		                        // Only cells of the requested column are converted.
		                        if(grade != null && grade.getGradableItemId().equals(columnId))
		                        {
		                            ScoreVO scoreVO = convertGradeWithAttemptScoreToScoreVO(grade, request, resolveFullComments);
		                            if(scoreVO != null)
		                            {
		                                scoreList.add(scoreVO);
		                            }
		                        }
							}    								
						}
					}
				}
			}
		}

		return scoreList;
	}

	// Returns one member's score in one column. It reads the stored row for non-calculated columns
	// and the book data cell otherwise. Returns null for an invalid column id, a null member, an
	// unknown column or a member without a grade.
	private ScoreVO getScoreByColumnIdAndCourseMemberId(Id columnId,
			CourseMembership courseMember, boolean resolveFullComments) throws BbSecurityException
    {
        ScoreVO scoreVO = null;
        
        if(Id.isValid(columnId) && courseMember != null)
        {
            GradableItem item = getGradableItemById(columnId);
            if(item != null)
            {
                GradebookManager manager = GradebookManagerFactory.getInstance();
                HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
                if(item.getCalculatedInd().equals(GradableItem.CalculationType.NON_CALCULATED))
                {
                    GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
                    // The stored row is looked up by column and membership id; with no row, the
                    // conversion below gives null.
                    GradeDetail grade = gradeDetailDAO.getGradeDetail(columnId, courseMember.getId());
                    scoreVO = convertGradeDetailToScoreVO(grade, manager, request, resolveFullComments);
                }
                else
                {
                    // Call Book Data API for calculated columns
                    scoreVO = getScoreForCalculatedColumn(item, courseMember, manager, request, resolveFullComments);                    
                }
            }
        }
        
        return scoreVO;
    }

       
    // Builds book data for a single member of the column's course and converts the cell at that
    // member and column, or returns null when there is no such cell.
    private ScoreVO getScoreForCalculatedColumn(GradableItem item, CourseMembership courseMember, 
            GradebookManager manager, HttpServletRequest request, boolean resolveFullComments) 
            throws GradebookException, BbSecurityException
    {
        ScoreVO scoreVO = null;
        BookDataRequest req = new BookDataRequest(item.getCourseId());
        req.setCourseMembership(courseMember);
        req.setStudentId(courseMember.getId());
        req.setIncludeGrades(true);
        req.setShowComments(true);
        BookData studentData = manager.getBookData(req);
        if (studentData != null)
        {
            // Compute the max points possible of the calculated columns
            studentData.computeCalculatedColumnsMaxPointsPossible();
            GradeWithAttemptScore grade = studentData.get(courseMember.getId(), item.getId());
            if (grade != null)
            {
                scoreVO = convertGradeWithAttemptScoreToScoreVO(grade, request, resolveFullComments);
            }
        }
        return scoreVO;
    }
    
    
	// Returns one user's score in a column, but only when the column belongs to exactly the course
	// id string the client passed; otherwise it returns null.
	private ScoreVO getScoreByColumnIdAndUserId(String courseId, Id columnId, Id userId, boolean resolveFullComments) throws BbSecurityException, PersistenceException
	{
		ScoreVO scoreVO = null;
		
		GradableItem item = getGradableItemById(columnId);
		// The check compares the column's external course id with the string argument, so a column
		// from another course gives no result.
		if(item != null && courseId.equals(item.getCourseId().toExternalString()))
		{
		    GradebookManager manager = GradebookManagerFactory.getInstance();
			HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
		    if(item.getCalculatedInd().equals(GradableItem.CalculationType.NON_CALCULATED))
		    {
		        GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
		        // Non-calculated columns look up the grade row directly by column and user.
		        GradeDetail grade = gradeDetailDAO.getGradeDetailByItemAndUserId(columnId, userId);
		        scoreVO = convertGradeDetailToScoreVO(grade, manager, request, resolveFullComments);
		    }
		    else
		    {
		        //Call Book Data API's for Calculated columns
		        CourseMembership courseMember = getCourseMembershipByCourseAndUserId(item.getCourseId(), userId);
		        if (courseMember != null)
		        {
		            scoreVO = getScoreForCalculatedColumn(item, courseMember, manager, request, resolveFullComments);
		        }
		    }
		}
		
		return scoreVO;
	}
	
	// Returns the membership for the course and user. It reuses the membership in the current
	// context when both ids match and loads it otherwise. Invalid primary key ids or a missing row
	// give null.
	private CourseMembership getCourseMembershipByCourseAndUserId(Id courseId, Id userId) throws PersistenceException
	{
		CourseMembership membership = null;
		
		if (Id.isValidPkId(courseId) && Id.isValidPkId(userId))
		{
			membership = getContextCourseMembership();
			// The context membership is used only when both its course and its user match;
			// otherwise it would belong to another enrolment.
			if (membership == null || !(courseId.equals(membership.getCourseId())) || !(userId.equals(membership.getUserId())))
			{
				try 
				{
					membership = CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(courseId, userId);
				}
				catch(KeyNotFoundException knfe)
				{
					membership = null;
				}
			}
		}
		
		return membership;
	}

	// Returns the membership with the given id, reusing the context's membership when the ids are
	// equal. An invalid id or a missing row gives null.
	private CourseMembership getCourseMembershipById(Id courseMemberId) throws PersistenceException
	{
		CourseMembership membership = null;
		
		if (Id.isValidPkId(courseMemberId))
		{
			membership = getContextCourseMembership();
			if (membership == null || !membership.getId().equals(courseMemberId))
			{
				try 
				{
					membership = CourseMembershipDbLoader.Default.getInstance().loadById(courseMemberId);
				}
				catch(KeyNotFoundException knfe)
				{
					membership = null;
				}
			}
		}
		
		return membership;
	}

	// The current context may have no membership, or there may be no context at all; both give
	// null.
	private CourseMembership getContextCourseMembership()
	{
		final Context ctx = ContextManagerFactory.getInstance().getContext();
		
		return ctx == null ? null : ctx.getCourseMembership();
	}

	// Returns every score in the course. It merges stored grade rows with book data cells grouped
	// by column: each converted stored grade removes that member's cell from its column's list,
	// and all remaining cells are converted afterwards. Returns null when the book data has no
	// cells.
	private List<ScoreVO> getScoreByCourseId(Id courseId, boolean resolveFullComments) throws GradebookException, BbSecurityException
	{
		List<ScoreVO> scoreList = null;

        GradebookManager manager = GradebookManagerFactory.getInstance();
        BookDataRequest req = new BookDataRequest(courseId);
        req.setIncludeGrades(true);
        req.setShowComments(true);
        HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
        BookData studentData = manager.getBookData(req);
        if (studentData != null && studentData.getGradeWithAttemptScore() != null)
        {
            studentData.computeCalculatedColumnsMaxPointsPossible();
            // Maps each column id to the list of cells in that column; the lists are changed by
            // the removals below.
            Map<Id, List<GradeWithAttemptScore>> studentGradesMap = studentData.getGradesByItemId();
            if (studentGradesMap != null && !studentGradesMap.isEmpty())
            {
                scoreList = new ArrayList<ScoreVO>();
                GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
                // Every stored grade row of the course.
                List<GradeDetail> grades = gradeDetailDAO.getGradeDetailByCourse(courseId);

                if(grades != null && grades.size() > 0)
                {
                    for(GradeDetail grade : grades)
                    {
                        if(grade != null)
                        {
                            // reuse the column already loaded in the book data
                            grade.setGradableItem(studentData.getItem(grade.getGradableItemId()));
                            ScoreVO scoreVO = convertGradeDetailToScoreVO(grade,manager,request,resolveFullComments);
                            if(scoreVO != null)
                            {
                                scoreList.add(scoreVO);
                                // drop the member's cell from the column's list, it is covered by the stored grade
                                List<GradeWithAttemptScore> columnGrades = studentGradesMap.get(grade.getGradableItemId());
                                if (columnGrades != null)
                                {
                                    // Removes only the cell of this grade's member; for example, a
                                    // stored grade for m1 in column A removes m1's cell from A's
                                    // list and leaves m2's cell for the loop below.
                                    columnGrades.removeIf(cell -> grade.getCourseUserId().equals(cell.getCourseUserId()));
                                }
                            }
                        }
                    }
                }
                // Remaining cells cover calculated columns and members with no stored grade row.
                if (!studentGradesMap.isEmpty())
                {
                    for(Map.Entry<Id, List<GradeWithAttemptScore>> studentGradeEntry : studentGradesMap.entrySet())
                    {
                        List<GradeWithAttemptScore> gradeScores = studentGradeEntry.getValue();
                        if (gradeScores != null && !gradeScores.isEmpty())
                        {
                            for(GradeWithAttemptScore gradeWithScore : gradeScores)
                            {
                                ScoreVO scoreVO = convertGradeWithAttemptScoreToScoreVO(gradeWithScore, request, resolveFullComments);
                                if(scoreVO != null)
                                {
                                    scoreList.add(scoreVO);
                                }
                            }                                   
                        }
                    }
                }
            }
        }
   
		return scoreList; 
	}

	
	/**
	 * This method takes a string array of ids and creates an id array
	 * 
	 * @param idStrings
	 * @param dataType
	 * @return id array
	 */
	private Id[] convertStringArrayToIdArray(String[] idStrings, DataType dataType)
	{
		// Returns null for null or empty input or a null data type. Otherwise it returns an array
		// of every string that converted, in input order; for example, three strings of which one
		// is empty and one fails to convert give an array of one.
		Id[] idsArray = null;
		List<Id> idsList = null;
		if (idStrings != null && idStrings.length > 0 && dataType != null)
		{
			idsList = new ArrayList<Id>();
			for (String idString : idStrings)
			{
				if (StringUtil.notEmpty(idString))
				{
					try
					{
						Id id = Id.generateId(dataType, idString);
						idsList.add(id);
					}
					catch (PersistenceException pe)
					{
						// Write out the error message instead of exception since there is other ids
						// could be good. Just don't append this bad one to the list.
						String errorMsg = "Failed to generate id for input id: " + idString + 
								", dataType: " + dataType.getName();
						LOG. logError(errorMsg);
						// Exception is to be swallowed.
					}
				}
			}
			// May be empty when no string converted; callers check the length and treat that as
			// invalid arguments.
			idsArray = idsList.toArray(new Id[idsList.size()]);
		}
		
		return idsArray;
	}
	
	/**
	 * This method takes a string array of ids and creates an Id list.
	 * 
	 * @param idStrings
	 * @param dataType
	 * @return id list
	 */
	private List<Id> convertStringArrayToIdList(String[] idStrings, DataType dataType)
	{
		// Same rules as convertStringArrayToIdArray, but returns a List: null for null or empty
		// input or a null type, otherwise only the ids that converted, possibly none.
		List<Id> idsList = null;
		if (idStrings != null && idStrings.length > 0 && dataType != null)
		{
			idsList = new ArrayList<Id>();
			for (String idString : idStrings)
			{
				if (StringUtil.notEmpty(idString))
				{
					try
					{
						Id id = Id.generateId(dataType, idString);
						idsList.add(id);
					}
					catch (PersistenceException pe)
					{
						//Write out the error message instead of exception since there is other ids
						//could be good. Just don't append this bad one to the list.
	                    String message = "Failed to generate id for input id: " + idString +
	                                    ", dataType: " + dataType.getName();
	                    LOG.logError(message);   
						//Exception is to be swallowed.
					}
				}
			}
		}
		return idsList;
	}
	
	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#saveAttempts(String, AttemptVO[])
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "saveAttempts")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.AttemptVO[]" }, returnType = "java.lang.String[]", since = "2")
	public String[] saveAttempts(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
	        @WebParam(mode = WebParam.Mode.IN, name = "attempts") AttemptVO[] attempts)
    {
	    // The attempts array is iterated directly, with no null check. Each attempt is handled in
	    // its own try, and only saved attempt ids are returned.
	    List<String> savedIds = new ArrayList<String>();
	    for (AttemptVO attempt : attempts)
        {
	        Id gradeId = null;
	        AttemptDetail attemptDetail = null;
	        GradeDetail grade = null;
	        
	        try
	        {
	            // An attempt needs an attempt id or a grade id; with neither, it is logged and
	            // skipped.
	            if(StringUtil.isEmpty(attempt.getGradeId()) && StringUtil.isEmpty(attempt.getId()))
	            {
	                LOG.logError(ERROR_INVALID_IDS_FOR_SAVE_ATTEMPT);
	            }
	            else
	            {
	                if (StringUtil.notEmpty(attempt.getId()))
	                {
	                    // An attempt id that does not load leaves attemptDetail null, and the
	                    // grade id is then needed to create a new attempt.
	                    attemptDetail = getAttemptDetailById(WebserviceHelper.safeId(AttemptDetail.DATA_TYPE, attempt.getId()));
	                }
	                if (attemptDetail == null &&
	                        StringUtil.isEmpty(attempt.getGradeId()))
	                {
	                    LOG.logError(ERROR_INVALID_IDS_FOR_SAVE_ATTEMPT);
	                }
	                else
	                {
	                    // An existing attempt's own grade id takes precedence over the grade id
	                    // sent by the client.
	                    gradeId = attemptDetail != null ? attemptDetail.getGradeId() : WebserviceHelper.safeId(
                                GradeDetail.DATA_TYPE, attempt.getGradeId());
	                    if(Id.isValid(gradeId))
	                    {
	                        grade = getGradeDetailById(gradeId);
	                    }

	                    // Without an existing grade, the attempt is skipped; attempts are only
	                    // saved under an existing grade.
	                    if(grade == null)
	                    {
	                        LOG.logDebug("Failed to save an attempt grade because of invalid grade id.");
	                    }
	                    else
	                    {
	                        
	                        if(attemptDetail == null)
	                        {
	                            // A new attempt is attached to the loaded grade and has an unset
	                            // id, so persisting creates it.
	                            attemptDetail = new AttemptDetail();
	                            attemptDetail.setId(Id.UNSET_ID);
	                            attemptDetail.setGradeId(grade.getId());
	                        }
	                        
	                        // With expansion setStatusToInProgressAndIgnoreGrade equal to "true"
	                        // in any letter case, only the in-progress status is saved; the grade,
	                        // score and comments in the value object are ignored.
	                        String setToInProgress = WebserviceHelper.getExpansionValue(attempt.getExpansionData() , "setStatusToInProgressAndIgnoreGrade");
	                        if(null != setToInProgress && setToInProgress.equalsIgnoreCase("true"))
	                        {
	                            //Save the attempt as in progress without its grade.
	                            attemptDetail.setStatus(AttemptStatus.IN_PROGRESS);
	                            // Persisted straight through the DAO, so no manager update or
	                            // notification takes place on this path.
	                            AttemptDAO.get().persist(attemptDetail);
	                            savedIds.add(attemptDetail.getId().toExternalString());
	                        }
	                        else
	                        {
	                            // persistAttemptGrade adds the saved attempt's id to savedIds
	                            // itself.
	                            persistAttemptGrade(savedIds, grade, attempt, attemptDetail);
	                        }
	                    }
	                }
                }
            }
            catch(Exception e)
	        {
	            // Only the course is logged, not the failing attempt.
	            String err = "Failed to save a Grade Center attempt grade in course: "+courseId;
	            LOG.logError(err);
	        }
        }
	    
	    return toArray(savedIds);
    }

    // Copies the value object's grade, score, comments and flags onto the attempt. It then sets
    // the attempt's status from its grade, saves it through the manager for the grade's column and
    // member, and adds its id to savedIds. The notification comes last, and its failure is only
    // logged.
    private void persistAttemptGrade(List<String> savedIds, GradeDetail grade, AttemptVO attempt,
            AttemptDetail attemptDetail) throws PersistenceException,
            BbSecurityException
    {
        GradebookManager manager = GradebookManagerFactory.getInstance();
        Id columnId = grade.getGradableItemId();
        Id memberId = grade.getCourseUserId();
        attemptDetail.setGrade(attempt.getGrade());
        attemptDetail.setScore(attempt.getScore());
        // Unlike saveGrades, a missing text type stays null instead of defaulting to HTML.
        FormattedText.Type instructorNotesType = null;
        FormattedText.Type feedbackType = null;
        String textType;
        if (StringUtil.notEmpty(textType = WebserviceHelper.getExpansionValue(attempt.getExpansionData(), "instructorCommentsTextType"))) 
        { 
        	instructorNotesType = FormattedText.Type.fromFieldName(textType);
        }
        if (StringUtil.notEmpty(textType = WebserviceHelper.getExpansionValue(attempt.getExpansionData(), "studentCommentsTextType"))) 
        { 
        	feedbackType = FormattedText.Type.fromFieldName(textType); 
        }
        attemptDetail.setInstructorNotes(new FormattedText(attempt.getInstructorNotes(), instructorNotesType));
        attemptDetail.setFeedBackToUser(new FormattedText(attempt.getFeedbackToUser(), feedbackType));
        attemptDetail.setPublicFeedbackToUser(attempt.isPublicFeedbackToUser());
        attemptDetail.setExempt(attempt.isExempt());
        
        // An attempt tied to a group attempt gets NO_OVERRIDE; any other gets
        // GRADE_FEEDBACK_OVERRIDE. That status decides where getAttempts and the cell conversion
        // look up full comments.
        if (StringUtil.notEmpty(attempt.getGroupAttemptId()))
        {
            attemptDetail.setGroupAttemptId(
                    Id.generateId(GroupAttempt.DATA_TYPE, attempt.getGroupAttemptId()));
            attemptDetail.setOverrideStatus(BaseAttempt.OverrideStatus.NO_OVERRIDE);
        }
        else
        {
            attemptDetail.setOverrideStatus(BaseAttempt.OverrideStatus.GRADE_FEEDBACK_OVERRIDE);
        }
        attemptDetail.setStudentComments(attempt.getStudentComments());
        // The student submission is replaced only when one is sent, using the type the client
        // gives.
        if (StringUtil.notEmpty(attempt.getStudentSubmission()))
        {
            attemptDetail.setStudentSubmission(
                    WebserviceHelper.safeFormattedText(
                            attempt.getStudentSubmission(), attempt.getStudentSubmissionTextType()));
        }
        // Must run after the grade and score are set, since the status is derived from them.
        attemptDetail.setStatusBasedOnAttemptGrade();
        
        // The column and member come from the grade, not from the attempt value object.
        manager.updateAttemptGrade(attemptDetail, memberId, columnId, null);
        // Recorded before the notification, so a failed notification does not drop a saved
        // attempt.
        savedIds.add(attemptDetail.getId().toExternalString());
        try
        {
            manager.handleGradeAttemptNotification(columnId, attemptDetail, memberId, false);
        }
        catch(Exception e)
        {
            LOG.logDebug("Failed to send notifications for saving attempt for grade with id: " + grade.getId().toExternalString());
            //No need to throw exception here, since grade posting succeeded
        }
    }
    
    /* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#deleteGrades(String, String[])
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "deleteGrades")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "java.lang.String[]" }, returnType = "java.lang.String[]", since = "2")
	public String[] deleteGrades(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "idsToDelete") String[] idsToDelete)
	{
	    // Holds the grade ids that were cleared, as the client sent them.
	    List<String> deletedGradeIds = new ArrayList<String>();
	    if (idsToDelete != null && idsToDelete.length > 0)
	    {
	        AttemptDAO attemptDAO = AttemptDAO.get();
	        GradebookManager manager = GradebookManagerFactory.getInstance();
	        for(String idToDelete : idsToDelete)
	        {
	            try
	            {
	                // An unusable id gives an invalid Id and is logged as an invalid id below.
	                Id gradeDetailId = WebserviceHelper.safeId(
	                        GradeDetail.DATA_TYPE, idToDelete);
	                GradeDetail grade = null;
	                if (Id.isValid(gradeDetailId))
	                {
	                    grade = getGradeDetailById(gradeDetailId);
	                }
	                if (grade != null)
	                {
	                    // clear the manual grade and score
	                    grade.setManualGrade("-");
	                    grade.setManualScoreBigDecimal(null);
	                    // overrideIfManual is false here.
	                    manager.updateGrade(grade, false, Id.generateId(Course.DATA_TYPE, courseId));
	                    try
	                    {
	                        manager.handleGradeDetailNotification(grade.getGradableItemId(), grade, grade.getCourseUserId());
	                    }
	                    catch(Exception e)
	                    {
	                        LOG.logDebug("Failed to send notifications for deleting grade and clearing attempts for grade id: " + idToDelete);
	                        //No need to throw exception here, since deletion succeeded
	                    }
	                    // Attempts are read after the grade update and removed in date order, each
	                    // followed by its own notification.
	                    List<AttemptDetail> attempts = attemptDAO.getAttemptsOrderedByDate(grade.getId());
	                    if (attempts != null && attempts.size() > 0)
	                    {
	                        for(AttemptDetail attempt : attempts)
	                        {
	                            // An exception while removing one attempt jumps to the outer
	                            // catch, so the grade id is not returned even though the grade was
	                            // already cleared.
	                            manager.removeAttempt(attempt.getId());
	                            try
	                            {
	                                manager.handleClearAttemptNotification(grade.getGradableItemId(), attempt.getId(), grade.getCourseUserId());
	                            }
	                            catch(Exception e)
	                            {
	                                LOG.logDebug("Failed to send notification for deleting attempt while deleting grade with id: " + idToDelete);
	                                //No need to throw exception here, since deletion succeeded
	                            }
	                        }
	                    }
	                    // Only reached when every attempt of the grade was removed.
	                    deletedGradeIds.add(idToDelete);
	                }
	                else
	                {
	                    LOG.logDebug("Failed to delete Grade Center grade because of invalid column id: " + idToDelete);
	                }
	            }
	            catch (Exception e)
	            {
	                LOG.logDebug("An error occurred deleting Grade Center grade for id: " + idToDelete);
	            }
	        }
	    }
	    else 
        {
	        // Reached for a null or empty id array; the method then returns null.
	        LOG.logDebug("Failed to delete Grade Center grades because of invalid grade ids.");
	    }
		
		return toArray(deletedGradeIds);
	}
	
	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#updateColumnAttribute(String, ColumnVO[], int)
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "updateColumnAttribute")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.ColumnVO[]", "int" }, returnType = "java.lang.String[]", since = "2")
	public String[] updateColumnAttribute(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "columns") ColumnVO[] columns,
			@WebParam(mode = WebParam.Mode.IN, name = "attributeId") int attributeId)
	{
		// Holds the ids of columns updated, as the client sent them.
		List<String> updatedColumnIds = new ArrayList<String>();
		
		// The attribute id must lie strictly between zero and COLUMN_ATTRIBUTE_VALID_HIGH_LIMIT;
		// otherwise nothing is changed and null is returned.
		if(columns != null && columns.length > 0 && attributeId > 0 && attributeId < GradebookWSConstants.COLUMN_ATTRIBUTE_VALID_HIGH_LIMIT)
		{
			GradableItemDAO itemDAO = GradableItemDAO.get();
			GradebookManager manager = GradebookManagerFactory.getInstance();
			
            for (ColumnVO column : columns)
            {
            	try
            	{
            		GradableItem item = null;
            		Id columnId = WebserviceHelper.safeId(GradableItem.DATA_TYPE, column.getId());
            		if (Id.isValid(columnId))
            		{
                        try
                        {
                            // Any load failure leaves item null, and the column is then logged as
                            // invalid below.
                            item = itemDAO.loadById(columnId);
                        }
                        catch (Exception e)
                        {
                            //ok to swallow this here. handled below.
                        }
            		}
					
					if (item != null)
					{
						boolean hasError = false;
						// Each call changes one attribute, the same one for every column, taken
						// from that column's value object.
						switch(attributeId)
						{
							case GradebookWSConstants.COLUMN_ATTRIBUTE_COLUMN_NAME:
								// An empty new title is refused: the column is logged and neither
								// saved nor returned.
								if(StringUtil.notEmpty(column.getColumnName()))
								{
									item.setTitle(column.getColumnName());	
								}
								else
								{
									hasError = true;
									LOG.logError("Failed to update column title for column with id: " + column.getId() + ", due to invalid/empty new name.");
								}
								break;
							case GradebookWSConstants.COLUMN_ATTRIBUTE_COLUMN_DISPLAY_NAME:
								if(StringUtil.notEmpty(column.getColumnDisplayName()))
								{
									item.setDisplayTitle(column.getColumnDisplayName());
								}
								else
								{
									// An empty display name resets the display title to the column
									// title.
									item.setDisplayTitle(item.getTitle());
								}
								break;
							case GradebookWSConstants.COLUMN_ATTRIBUTE_MAX_VALUE:
								// The points possible are copied as sent, with no null check.
								item.setPointsBigDecimal(column.getPossibleBigDecimal());
								break;
							case GradebookWSConstants.COLUMN_ATTRIBUTE_VISIBLE_TO_STUDENT_IND:
								item.setVisibleToStudents(column.isVisible());
								break;
							case GradebookWSConstants.COLUMN_ATTRIBUTE_STATS_VISIBLE:
								item.setShowStatsToStudent(column.isShowStatsToStudent());
								break;
							default:
						}
						
						if(!hasError)
						{
							// The single-argument save is used here, with no old item to compare
							// against.
							manager.persistGradebookItem(item);
							updatedColumnIds.add(column.getId());
						}
					}
					else
					{
						LOG.logDebug("Failed to update Grade Center column attribute because of invalid column id: " + column.getId());
					}
            	}
            	catch (Exception e)
            	{
					LOG.logDebug("An error occurred updating Grade Center column attribute for Grade Center column with id: " + column.getId());
            	}
            }
		}
		else 
        {
	        LOG.logDebug("Failed to update Grade Center column attributes because of invalid columns array and/or attribute id.");
        }

		return toArray(updatedColumnIds);
	}
	
	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#deleteAttempts(String, String[])
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "deleteAttempts")
    @FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "java.lang.String[]" }, returnType = "java.lang.String[]", since = "2")
    public String[] deleteAttempts(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
    		@WebParam(mode = WebParam.Mode.IN, name = "idsToDelete") String[] idsToDelete)
	{
		// Stays null for a null or empty input, and toArray then returns null.
		List<String> deletedIds = null;
		
		if(idsToDelete != null && idsToDelete.length > 0)
		{
		    deletedIds = new ArrayList<String>();
			GradebookManager manager = GradebookManagerFactory.getInstance();
			GradeDetailDAO gradeDetailDAO = GradeDetailDAO.get();
			for(String idToDelete : idsToDelete)
			{
				try
				{
					if(StringUtil.notEmpty(idToDelete))
					{
						// An empty id string is skipped silently; one that cannot be converted
						// throws and is logged by the outer catch.
						Id attemptId = Id.generateId(AttemptDetail.DATA_TYPE, idToDelete);
						// The grade is looked up before the attempt is removed, to give the column
						// and member for the notification.
						GradeDetail gradeDetail = gradeDetailDAO.getGradeDetailByAttempt(attemptId);
						manager.removeAttempt(attemptId);
						// The id counts as deleted once removeAttempt returns, whether or not the
						// notification then succeeds.
						deletedIds.add(idToDelete);
						try
						{
							manager.handleClearAttemptNotification(gradeDetail.getGradableItemId(), attemptId, gradeDetail.getCourseUserId());
						}
						catch(Exception e)
						{
						    LOG.logDebug("Failed to send notification for deleting attempt with id: " + idToDelete);
						    //No need to throw exception here, since attempt deletion succeeded
						}
					}
				}
				catch(Exception e)
				{
					String err = "Failed to delete attempt grade with id: " + idToDelete;
					LOG.logError(err);
				}
			}
		}
		
		return toArray(deletedIds);
	}
	
	/* (non-Javadoc)
	 * @see blackboard.ws.gradebook.GradebookWS#getAttempts(String, AttemptFilter)
	 */
	@Override
	@AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
	@WebMethod(action = "getAttempts")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.AttemptFilter" }, returnType = "blackboard.ws.gradebook.AttemptVO[]", since = "2")
	public AttemptVO[] getAttempts(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
	                                 @WebParam(mode = WebParam.Mode.IN, name = "filter") AttemptFilter filter)
	{
		// Stays null when no attempt matches, so the client gets null instead of an empty array.
		AttemptVO[] result = null;
	    
		try
		{
			// An invalid filter throws IllegalArgumentException here; the catch at the end turns
			// it into fault Gradebook.WS012.
			List<AttemptDetail> attempts = processAttemptFilterQuery(filter);
			String resolveFullCommentsStr = null;
			if (filter != null)
			{
				resolveFullCommentsStr = WebserviceHelper.getExpansionValue(filter.getExpansionData(), 
						"resolve.full.comments");
			}
			// As for grades, only a resolve.full.comments value of "true" in any letter case turns
			// on private storage lookups; a null filter gives false.
			boolean resolveFullComments = Boolean.valueOf(resolveFullCommentsStr).booleanValue();
		    
		    if(attempts != null && attempts.size() > 0)
		    {
		        List<AttemptVO> attemptVOs = new ArrayList<AttemptVO>();

		        // The request is taken from the thread once and used for every attempt's private
		        // storage lookup.
		        HttpServletRequest request = WebserviceContext.getFromThread().getRequest();
		        // The gradebook caching loader is reset once before the attempts are converted.
		        GradebookCachingLoader.reset();
		        for(AttemptDetail attempt : attempts)
		        {
		            AttemptVO attemptVO = new AttemptVO();
		            attemptVO.setId(WebserviceHelper.safeIdString(attempt.getId()));
		            attemptVO.setGradeId(WebserviceHelper.safeIdString(attempt.getGradeId()));
		            attemptVO.setGroupAttemptId(WebserviceHelper.safeIdString(attempt.getGroupAttemptId()));
		            attemptVO.setGrade(attempt.getGrade());
                    BigDecimal attemptScore = attempt.getScoreBigDecimal();
                    // A null score is reported as zero.
                    attemptVO.setScore(attemptScore != null ? attemptScore : BigDecimal.ZERO);
		            // The display grade is sent as its untranslated string, not localized.
		            attemptVO.setDisplayGrade(attempt.getDisplayGrade(false).getUntranslatedString());
		            attemptVO.setAttemptDate(WebserviceHelper.safeTime(attempt.getAttemptDate()));
		            attemptVO.setCreationDate(WebserviceHelper.safeTime(attempt.getCreationDate()));
		            attemptVO.setExempt(attempt.isExempt());
		            FormattedText feedbackToUser = attempt.getFeedBackToUser();
		            FormattedText instructorNotes = attempt.getInstructorNotes();
		            Calendar firstGradedDate = attempt.getFirstGradedDate();
		            Calendar lastGradedDate = attempt.getLastGradedDate();
		            
		            // Comments, and also the first and last graded dates, are added only when the
		            // attempt has feedback or instructor notes; an attempt with neither is sent
		            // without those dates.
		            if(feedbackToUser != null || instructorNotes != null)
		            {
			            GradeCenterPrivateStorage feedbackPrivateStorage = null;
			            GradeCenterPrivateStorage notesPrivateStorage = null;
		            	if(resolveFullComments)
		            	{
					            // The boolean picks the storage kind: false for feedback to the
					            // user, true for instructor notes.
					            feedbackPrivateStorage = GradeCenterPrivateStorage.forAttempt(request, attempt.getId(), false);
					            notesPrivateStorage = GradeCenterPrivateStorage.forAttempt(request, attempt.getId(), true);
		            	}
		                if(feedbackToUser != null)
		                {
		                    if (feedbackPrivateStorage != null)
		                    {
		                        attemptVO.setExpansionData(
		                                WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), 
		                                        "studentCommentsDisplayValue", 
		                                        feedbackPrivateStorage.getDisplayText(feedbackToUser))
		                        );
		                    }
		                    attemptVO.setFeedbackToUser(feedbackToUser.getText());
		                    attemptVO.setExpansionData(WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), "studentCommentsTextType", feedbackToUser.getType().toFieldName()));
		                }
		                if(firstGradedDate != null)
		                {
		                	// Dates go into the expansion data as epoch milliseconds strings under
		                	// firstGradedDate and lastGradedDate.
		                	attemptVO.setExpansionData(WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), "firstGradedDate", String.valueOf(firstGradedDate.getTimeInMillis())));
		                }
		                if(lastGradedDate != null)
		                {
		                	attemptVO.setExpansionData(WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), "lastGradedDate", String.valueOf(lastGradedDate.getTimeInMillis())));
		                }
		                if(instructorNotes != null)
		                {
		                    if (notesPrivateStorage != null)
		                    {
		                        attemptVO.setExpansionData(
		                                WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), 
		                                        "instructorCommentsDisplayValue", 
		                                        notesPrivateStorage.getDisplayText(instructorNotes))
		                        );
		                    }
		                    attemptVO.setInstructorNotes(instructorNotes.getText());
		                    attemptVO.setExpansionData(WebserviceHelper.addExpansionValue(attemptVO.getExpansionData(), "instructorCommentsTextType", instructorNotes.getType().toFieldName()));
		                }
		            }
		            
		            attemptVO.setStudentComments(attempt.getStudentComments());

	                // The submission text and its type are sent only when the attempt has a
	                // submission.
	                if (attempt.getStudentSubmission() != null)
	                {
	                    attemptVO.setStudentSubmission(attempt.getStudentSubmission().getText());
	                    attemptVO.setStudentSubmissionTextType(
	                            attempt.getStudentSubmission().getType().toFieldName());
	                }
	                
		            // The override flag is true only for GRADE_FEEDBACK_OVERRIDE, the status
		            // persistAttemptGrade gives attempts saved without a group attempt id.
		            attemptVO.setOverride(BaseAttempt.OverrideStatus.GRADE_FEEDBACK_OVERRIDE.equals(attempt.getOverrideStatus()));
		            attemptVO.setPublicFeedbackToUser(attempt.isPublicFeedbackToUser());
		            // The status is sent by its XML name.
		            attemptVO.setStatus(attempt.getStatus().getXmlName());
		            attemptVOs.add(attemptVO);
		        }
		        
		        result = attemptVOs.toArray(new AttemptVO[attemptVOs.size()]);
		    }
		}
		catch(Exception e)
		{
			AxisHelpers.throwWSException("Gradebook.WS012", "Failed to load attempts", e);
		}
		
		return result;
	}
	
	// Runs the attempt query for the filter type. It returns an empty list for a null filter or a
	// type of zero or less, throws IllegalArgumentException for an unknown type or missing
	// arguments, and swallows key-not-found failures.
	private List<AttemptDetail> processAttemptFilterQuery(AttemptFilter filter) throws PersistenceException
	{
		List<AttemptDetail> attempts = new ArrayList<AttemptDetail>(); 
		if (filter != null && filter.getFilterType() > 0)
		{
			int filterType = filter.getFilterType();
			AttemptDAO attemptDAO = AttemptDAO.get();
			AttemptDetail attempt = null;
			boolean validArguments = false;
			
			try
			{
				switch(filterType)
				{
					case GradebookWSConstants.GET_ATTEMPT_BY_GRADE_ID:
						if (StringUtil.notEmpty(filter.getGradeId()))
						{
							validArguments = true;
							// Every attempt of the grade, ordered by date.
							attempts = attemptDAO.getAttemptsOrderedByDate(Id.generateId(GradeDetail.DATA_TYPE, filter.getGradeId()));
						}
						break;
					case GradebookWSConstants.GET_ATTEMPT_BY_GRADE_ID_AND_LAST_ATTEMPT:
						if (StringUtil.notEmpty(filter.getGradeId()))
						{
							validArguments = true;
							// Only the grade's last attempt; it is put in the list after the
							// switch.
							attempt = attemptDAO.getLastAttemptByGradeId(Id.generateId(GradeDetail.DATA_TYPE, filter.getGradeId()));
						}
						break;
					case GradebookWSConstants.GET_ATTEMPT_BY_IDS:
						String[] ids = filter.getIds();
						if (ids != null && ids.length > 0)
						{
							// Attempt ids that cannot be converted are dropped; if none are left,
							// the filter counts as invalid.
							Id[] attemptIds = convertStringArrayToIdArray(ids, AttemptDetail.DATA_TYPE);
							if (attemptIds != null && attemptIds.length > 0)
							{
								validArguments = true;
								attempts = attemptDAO.loadByIds(attemptIds);
							}
						}
						break;
					default:
				} 
				// The single last-attempt result is put in the list; a grade with no last attempt
				// leaves the list empty.
				if(attempt != null)
                {
                    attempts.add(attempt);
                }
                
                if(!validArguments)
                {
                    String errorMsg = "Failed to get grade attempts because of invalid arguments set for filter type: " + filterType;
                    LOG.logError(errorMsg);
                    throw new IllegalArgumentException(errorMsg);
                }  
			}
			catch(PersistenceRuntimeException pre)
			{
				if (!pre.getIsKeyNotFoundException())
				{
					throw pre;
				}
				//else it is a keyNotFoundException and we get here.  It's not an issue.
			}
		}
		
		return attempts;
	}

    /*------------------------------------------------------------*/
    /*              START -Gradebook Types Section                */
    /*------------------------------------------------------------*/
    /**
     * This method translate the given list of GradebookType to array of GradebookType VO.
     *
     * @param typeEntries source gradebook type list.
     * @return array of GradebookTypeVO.
     */
    private GradebookTypeVO[] convertASTypeListToWSArray(final List<GradebookType> typeEntries) {

        // Converts each gradebook type into a value object in list order; the list must not be
        // null.
        final List<GradebookTypeVO> items = new ArrayList<GradebookTypeVO>();
        final Iterator<GradebookType> entries = typeEntries.iterator();
        while (entries.hasNext()) {
            final GradebookType type = entries.next();

            final GradebookTypeVO item = new GradebookTypeVO();
            item.setCourseId(type.getCourseId().toExternalString());
            item.setTitle(type.getTitle());
            item.setDescription(type.getDescription());
            item.setCalculated(type.isCalculated());
            item.setExpansionData(null);
            item.setScorable(type.isScorable());
            item.setId(type.getId().toExternalString());
            item.setDisplayedTitle(type.getDisplayedTitle());
            item.setDisplayedDescription(type.getDisplayedDescription());
            item.setUserDefined(type.isUserDefined());
            final BigDecimal weight = type.getWeightBigDecimal();
            // The weight is sent as a float, and a null weight as 0.
            item.setWeight(weight != null ? weight.floatValue() : 0);

            items.add(item);
        }
        return items.toArray(new GradebookTypeVO[items.size()]);
    }

    /**
     * This method will delete/create/update the gradebook type records.
     *
     * @param entries list of GradebookType
     * @param operation to be performed
     * @return array containing the ids of the entries the operation was performed on,
     *         null for entries that were skipped or failed.
     */
    private String[] performGradebookTypeASOperation(final List<GradebookType> entries, final String courseId,
            final String operation) {

        // The result array is aligned with entries: slot i belongs to entry i and holds its id, or
        // null when that entry was skipped or failed.
        final String[] returnArray = new String[entries.size()];

        // i always moves forward once per entry, through the i++ in the skip branch or the one at
        // the end of the loop, so slots stay aligned with entries.
        int i = 0;

        for (final GradebookType entry : entries) {
            try {
                // An entry is skipped when it is null, when a delete targets a type that cannot be
                // removed, or when the course membership check for courseId fails.
                if ((entry == null) || ((operation.equals("delete")) && (entry.getCanRemove() == false))
                        || (!GradebookWSHelper.validateIfExistsCourseMembership(courseId))) {

                    // The index is advanced here because continue jumps past the i++ at the end of
                    // the loop.
                    returnArray[i++] = null;
                    continue;
                } else if (operation.equals("delete")) {
                    // Deletion goes through the DAO's user-defined category delete, with the
                    // type's own course id.
                    GradebookTypeDAO.get().deleteUserDefinedCategory(entry.getId(), entry.getCourseId());
                }

                if ((operation.equals("create")) || (operation.equals("update"))) {
                    // Create and update both persist the entry; after a create the entry holds its
                    // new id.
                    GradebookTypeDAO.get().persist(entry);
                }
                returnArray[i] = entry.getId().toExternalString();
            } catch (final PersistenceRuntimeException e) {
                // Key-not-found and validation failures only null this entry's slot; other
                // persistence failures on save or delete are reported as faults Gradebook.WS008
                // and Gradebook.WS009.
                if ((e.getIsKeyNotFoundException()) || (e.getIsValidationException())) {
                    LOG.logError("Failed to perform operation " + operation + " on  gradebook type for "
                            + entry.getId().toExternalString(), e);
                    returnArray[i] = null;
                } else if ((operation.equals("create")) || (operation.equals("update"))) {
                    AxisHelpers.throwWSException("Gradebook.WS008", "Failed to save gradebook type  "
                            + entry.getId().toExternalString(), e);
                    LOG.logError("Failed to save gradebook type " + entry.getId().toExternalString(), e);
                } else if (operation.equals("delete")) {
                    AxisHelpers.throwWSException("Gradebook.WS009", "Failed to delete gradebook type  "
                            + entry.getId().toExternalString(), e);
                    LOG.logError("Failed to delete gradebook type " + entry.getId().toExternalString(), e);
                }
            } catch (final KeyNotFoundException e) {
                // A checked KeyNotFoundException is logged, and the slot keeps its default of
                // null.
                LOG.logError("Failed to delete gradebook type " + entry.getId().toExternalString(), e);
            }
            i++;
        }

        return returnArray;
    }

    /**
     * This method translate the gradebook type IDs list to GradebookType list.
     *
     * @param itemIds gradebook type IDs array
     * @return list of GradebookType
     */
    private List<GradebookType> loadGradeBookTypeByIds(final String[] itemIds) {
        // Loads the types for the ids in input order. An unknown id adds a null placeholder, so
        // later results stay aligned with the input; other load failures are reported as fault
        // Gradebook.WS010.
        final List<GradebookType> entries = new ArrayList<GradebookType>();
        if ((itemIds != null) && (itemIds.length > 0)) {
            for (final String itemId : itemIds) {
                try {
                    GradebookType entry = GradebookTypeDAO.get()
                            .loadById(Id.generateId(GradebookType.DATA_TYPE, itemId));
                    entries.add(entry);
                } catch (final KeyNotFoundException e) {
                    LOG.logError("Failed to load gradebook types since item not found " + itemId, e);
                    entries.add(null);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS010", "Failed to load gradebook type " + itemId, e);
                    LOG.logError("Failed to load gradebook type " + itemId, e);
                }
            }
        }
        return entries;
    }


    /**
     * This method will populate the common fields in the GradeBook Type
     *
     * @param entry -GradebookType entry to be populated
     * @param sourceItemVO -VO pointing to the data source
     * @param create -If the entry is being created or not
     * @param courseId -Id of the course in which the values should be populated
     * @return appropriate GradebookType.
     */
    private GradebookType populateASGradebookTypeEntry(final GradebookType entry,
            final GradebookTypeVO sourceItemVO, final boolean create, final String courseId) {
        // Course, calculated and scorable are set only on create, so an update cannot move a type
        // or change those flags. An empty title or description keeps the current value, and a
        // given one is passed through XSSUtil.filter. The weight is always overwritten from the
        // value object. Any failure is logged and gives null.
        try {
            if (create == true) {
                entry.setCourseId(Id.generateId(Course.DATA_TYPE, courseId));
                entry.setCalculated(sourceItemVO.isCalculated());
                entry.setScorable(sourceItemVO.isScorable());
            }
            entry.setTitle(StringUtil.notEmpty(sourceItemVO.getTitle()) ? XSSUtil.filter(sourceItemVO.getTitle()) : entry
                    .getTitle());
            entry.setDescription(StringUtil.notEmpty(sourceItemVO.getDescription()) ? XSSUtil.filter(sourceItemVO
                    .getDescription()) : entry.getDescription());
            entry.setWeight(BigDecimal.valueOf(sourceItemVO.getWeight()));
            return entry;
        } catch (final Exception e) {
            LOG.logError("Failed to save gradebook type " + entry.getId().toExternalString(), e);
            return null;
        }
    }
    /**
     * This method is used to convert the VO Source information to GradebookType entry which can be
     * used for CRUD operations.
     *
     * @param items -array of source VO
     * @param create -Indicate the operation is create or update
     * @param courseId -Course Id
     * @return list of GradebookType
     */
    private List<GradebookType> populateASGradebookTypeFromWSSourceVO(final GradebookTypeVO[] items,
            final boolean create, final String courseId) {

        // Builds one entry per value object in input order. An update loads the stored type by id,
        // and a create starts from a new GradebookType. An unknown id gives a null entry, which
        // the operation then reports as a null slot.
        final List<GradebookType> entries = new ArrayList<GradebookType>();

        if ((items != null) && (items.length > 0)) {
            for (final GradebookTypeVO sourceItemVO : items) {
                try {
                    GradebookType entry = null;

                    if (create == true) {
                        entry = new GradebookType();
                    } else {
                        entry = GradebookTypeDAO.get().loadById(
                                Id.generateId(GradebookType.DATA_TYPE, sourceItemVO.getId()));
                    }
                    entries.add(populateASGradebookTypeEntry(entry, sourceItemVO, create, courseId));
                } catch (final KeyNotFoundException e) {
                    LOG.logError("Failed to load gradebook types since item not found " + sourceItemVO.getId(), e);
                    entries.add(null);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS010", "Failed to load gradebook type for update "
                            + sourceItemVO.getId(), e);
                    LOG.logError("Failed to load gradebook type " + sourceItemVO.getId(), e);
                }
            }
        }

        return entries;
    }

    /**
     * method to decide whether to update an existing entry or create a new entry.
     *
     * @param itemVO gradebook type information.
     * @return true if record should be updated, else false if should be created.
     */
    private boolean updateGradebookTypeEntry(final GradebookTypeVO itemVO) {

        // A non-empty id means update; an empty or null id means create.
        return (StringUtil.isEmpty(itemVO.getId())) ? false : true;
    }

    /**
     * Converts the gradebook type VOs and updates the existing records.
     *
     * @param courseId course id
     * @param items gradebook type VOs
     * @return ids of the updated records, or null if none could be loaded.
     */
    private String[] updateGradebookTypes(final String courseId, final GradebookTypeVO[] items) {
        final List<GradebookType> entries = populateASGradebookTypeFromWSSourceVO(items, false, courseId);

        // An empty entry list gives null instead of an empty array.
        return (entries.size() == 0) ? null : performGradebookTypeASOperation(entries, courseId, "update");
    }

    /**
     * Converts the gradebook type VOs and creates new records.
     *
     * @param courseId course id
     * @param items gradebook type VOs
     * @return ids of the created records, or null if there were none.
     */
    private String[] createGradebookTypes(final String courseId, final GradebookTypeVO[] items) {
        final List<GradebookType> entries = populateASGradebookTypeFromWSSourceVO(items, true, courseId);

        // Same as updateGradebookTypes, but the value objects become new records.
        return (entries.size() == 0) ? null : performGradebookTypeASOperation(entries, courseId, "create");
    }

    /**
     * method to filter by the given gradebook type id.
     *
     * @param filter GradebookTypeFilter gradebook type filter information.
     * @return List<GradebookType> list of gradebook types with the ids.
     */
    private List<GradebookType> filterById(final GradebookTypeFilter filter) {

        // Ids that are not found are skipped, so the result is shorter than the id array and not
        // aligned with it.
        final List<GradebookType> list = new ArrayList<GradebookType>();

        final String[] ids = filter.getIds();
        // The filter's id array is used without a null check.
        if (ids.length > 0) {
            for (final String id : ids) {
                try {
                    GradebookType entry = GradebookTypeDAO.get().loadById(
                            Id.generateId(GradebookType.DATA_TYPE, id));
                    list.add(entry);
                } catch (final KeyNotFoundException e) {
                    LOG.logError(" Failed to load gradebook types since item not found ", e);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS010", "Failed to load gradebook types", e);
                }
            }
        }
        return list;
    }

    /**
     * method to filter by the given course.
     *
     * @param courseId course id.
     * @return List<GradebookType> list of gradebook types of the course.
     */
    private List<GradebookType> filterByCourse(final String courseId) {

        // A missing course gives an empty list; other failures are reported as fault
        // Gradebook.WS010.
        List<GradebookType> list = new ArrayList<GradebookType>();
        try {
            list = GradebookTypeDAO.get().getGradebookTypeByCourse(Id.generateId(Course.DATA_TYPE, courseId), true);
        } catch (final KeyNotFoundException e) {
            LOG.logError(" Failed to load gradebook types since item not found ", e);
        } catch (final Exception e) {
            AxisHelpers.throwWSException("Gradebook.WS010", "Failed to load gradebook types", e);
        }
        return list;
    }

    /**
     * method to filter by the given course and title.
     *
     * @param courseId course id.
     * @param title gradebook type title.
     * @return List<GradebookType> list of gradebook types with the course and title.
     */
    private List<GradebookType> filterByCourseAndTitle(final String courseId, final String title) {

        // Same as filterByCourse, with the title added to the query.
        List<GradebookType> list = new ArrayList<GradebookType>();

        try {
            list = GradebookTypeDAO.get().getGradebookTypeByCourseAndTitle(Id.generateId(Course.DATA_TYPE, courseId),
                    title, true);
        } catch (final KeyNotFoundException e) {
            LOG.logError(" Failed to load gradebook types since item not found ", e);
        } catch (final Exception e) {
            AxisHelpers.throwWSException("Gradebook.WS010", "Failed to load gradebook types", e);
        }
        return list;
    }
    /**
     * Creates or updates the given gradebook types.
     *
     * @param courseId course id
     * @param gradebookTypes gradebook types to save; those with an id are updated
     * @return ids of the saved gradebook types
     */
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "saveGradebookTypes")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.GradebookTypeVO[]" }, returnType = "java.lang.String[]", since = "2")
    public String[] saveGradebookTypes(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "gradebookTypes") GradebookTypeVO[] gradebookTypes ) {

		// Checks the session against the course before any type is touched.
		GradebookWSHelper.validateSessionObject(courseId);

        // The result is aligned with the input: each value object is saved on its own and its slot
        // gets the first, and only, id of that one-element operation.
        final String[] returnArray = new String[gradebookTypes.length];
        for (int count = 0; count < gradebookTypes.length; count++) {
            final GradebookTypeVO[] itemVOSourceArray = new GradebookTypeVO[1];

            itemVOSourceArray[0] = gradebookTypes[count];

            String[] resultArray;

            // Each value object picks update or create by whether it carries an id, so one call
            // can mix both.
            if (updateGradebookTypeEntry(gradebookTypes[count])) {
                resultArray = updateGradebookTypes(courseId, itemVOSourceArray);
            } else {
                resultArray = createGradebookTypes(courseId, itemVOSourceArray);
            }

            returnArray[count] = resultArray[0];
        }
        return returnArray;
    }

    /**
     * Deletes the given gradebook types.
     *
     * @param courseId course id
     * @param idsToDelete ids of the gradebook types
     * @return ids of the deleted gradebook types, or null if none were loaded
     */
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "deleteGradebookTypes")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "java.lang.String[]" }, returnType = "java.lang.String[]", since = "2")
    public String[] deleteGradebookTypes(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
    		@WebParam(mode = WebParam.Mode.IN, name = "idsToDelete")  String[] idsToDelete) {

		// Checks the session against the course first; unknown ids then become null slots in the
		// result.
		GradebookWSHelper.validateSessionObject(courseId);
    		
    	final List<GradebookType> entries = loadGradeBookTypeByIds(idsToDelete);
        return (entries.size() == 0) ? null : performGradebookTypeASOperation(entries, courseId, "delete");
    }

    /**
     * Returns the gradebook types matching the filter.
     *
     * @param courseId course id
     * @param filter gradebook type filter
     * @return Array of GradebookType VO, or null for an unknown filter type.
     */
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "getGradebookTypes")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.GradebookTypeFilter" }, returnType = "blackboard.ws.gradebook.GradebookTypeVO[]", since = "2")
    public GradebookTypeVO[] getGradebookTypes(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "filter") GradebookTypeFilter filter) {
    	
    	// Checks the session against the course before reading.
    	GradebookWSHelper.validateSessionObject(courseId);
    	
    	// An unrecognized filter type falls through the switch and gives null.
    	switch (filter.getFilterType()) {
        case GradebookWSConstants.GET_GRADEBOOK_TYPE_BY_COURSE_ID:
            return convertASTypeListToWSArray(filterByCourse(courseId));
        case GradebookWSConstants.GET_GRADEBOOK_TYPE_BY_COURSE_ID_AND_TITLE:
            return convertASTypeListToWSArray(filterByCourseAndTitle(courseId, filter.getTitle()));
        case GradebookWSConstants.GET_GRADEBOOK_TYPE_BY_ID:
            return convertASTypeListToWSArray(filterById(filter));
        }
        return null;
    }

    /*------------------------------------------------------------*/
    /*              END -Gradebook Types Section                  */
    /*------------------------------------------------------------*/

    /*------------------------------------------------------------*/
    /*              START -Grading Schema Section                 */
    /*------------------------------------------------------------*/
    /**
     * This method translate the given list of GradingSchema to array of GradingSchema VO.
     *
     * @param schemaEntries source grading schema list.
     * @return array of GradingSchemaVO.
     */
    private GradingSchemaVO[] convertASGradingSchemaListToWSArray(final List<GradingSchema> schemaEntries) {

        // Converts each schema and its symbols into value objects, in list order.
        final List<GradingSchemaVO> items = new ArrayList<GradingSchemaVO>();

       final Iterator<GradingSchema> entries = schemaEntries.iterator();
       while (entries.hasNext())
       {
           final GradingSchema schema = entries.next();

           final GradingSchemaVO item = new GradingSchemaVO();

           item.setCourseId(schema.getCourseId().toExternalString());
           item.setDescription(schema.getDescription());
           item.setTitle(schema.getTitle());
           item.setExpansionData(null);
           item.setId(schema.getId().toExternalString());
           item.setNumeric(schema.isNumeric());
           item.setPercentage(schema.isPercentage());
           item.setScaleType(schema.getScaleType().toString());
           item.setTabular(schema.isTabular());
           item.setUserDefined(schema.isUserDefined());
           item.setVersion(schema.getVersion());
           final List<GradingSchemaSymbolVO> symbolVOList = new ArrayList<GradingSchemaSymbolVO>();
           
           // Null absolute translations and null bounds on a symbol are sent as zero.
           for (GradingSchemaSymbol symbol : schema.getSymbols())
           {
               GradingSchemaSymbolVO vo = new GradingSchemaSymbolVO();
               BigDecimal absoluteTranslation = symbol.getAbsoluteTranslation();
               vo.setAbsoluteTranslation(absoluteTranslation != null ? absoluteTranslation : BigDecimal.ZERO);  
               vo.setExpansionData(null);
               vo.setGradingSchemaId(symbol.getGradingSchemaId().toExternalString());
               vo.setId(symbol.getId().toExternalString());
               BigDecimal lowerBound = symbol.getLowerBoundBigDecimal();
               vo.setLowerBound(lowerBound != null ? lowerBound : BigDecimal.ZERO);
               BigDecimal upperBound = symbol.getUpperBoundBigDecimal();
               vo.setUpperBound(upperBound != null ? upperBound : BigDecimal.ZERO);
               vo.setSymbol(symbol.getSymbol());
               symbolVOList.add(vo);
           }
           item.setSymbols(symbolVOList.toArray(new GradingSchemaSymbolVO[symbolVOList.size()]));
           items.add(item);
        }
      return items.toArray(new GradingSchemaVO[items.size()]);
    }

    /**
     * This method will delete/create/update the grading schema records.
     *
     * @param entries list of GradingSchema
     * @return array containing the ids of the grading schemas the operation was performed on,
     *         null for entries that were skipped or failed.
     */
    private String[] performGradingSchemaASOperation(final List<GradingSchema> entries, final String courseId,
            final String operation) {

        // Same slot alignment as the gradebook type operation: slot i holds entry i's id or null.
        // Create and update both go through createGradingSchema, and delete through
        // removeGradingSchema.
        final String[] returnArray = new String[entries.size()];
        final GradebookManager gbMgr = GradebookManagerFactory.getInstance();
        // Advanced in the skip branch and at the end of the loop, once per entry.
        int i = 0;

        for (final GradingSchema entry : entries) {
            try {
                // Skipped like gradebook types: a null entry, a delete of a schema that cannot be
                // removed, or a failed course membership check.
                if ((entry == null) || ((operation.equals("delete")) && (entry.getCanRemove() == false))
                        || (!GradebookWSHelper.validateIfExistsCourseMembership(courseId))) {
                    returnArray[i++] = null;
                    continue;
                } else if (operation.equals("delete")) {
                    gbMgr.removeGradingSchema(entry.getId());
                }

                if ((operation.equals("create")) || (operation.equals("update"))) {
                    gbMgr.createGradingSchema(entry);
                }
               returnArray[i] = entry.getId().toExternalString();
            }
            catch(final BbSecurityException e)
            {
                // A permission failure is reported to the client as fault Gradebook.WS006.
                AxisHelpers.throwWSException("Gradebook.WS006", "Failed to perform operation " + operation+ " on  grading schema e for "
                            + entry.getId().toExternalString(), e);
                LOG.logError("Failed to save grading schema  " + entry.getId().toExternalString(), e);
            }
            catch (final PersistenceRuntimeException e) {
                // Key-not-found and validation failures only null this slot; other persistence
                // failures become faults Gradebook.WS006 on save and Gradebook.WS005 on delete.
                if ((e.getIsKeyNotFoundException()) || (e.getIsValidationException())) {
                    LOG.logError("Failed to perform operation " + operation + " on grading schema  for "
                            + entry.getId().toExternalString(), e);
                    returnArray[i] = null;
                } else if ((operation.equals("create")) || (operation.equals("update"))) {
                    AxisHelpers.throwWSException("Gradebook.WS006", "Failed to save grading schema   "
                            + entry.getId().toExternalString(), e);
                    LOG.logError("Failed to save grading schema  " + entry.getId().toExternalString(), e);
                } else if (operation.equals("delete")) {
                    AxisHelpers.throwWSException("Gradebook.WS005", "Failed to delete grading schema   "
                            + entry.getId().toExternalString(), e);
                    LOG.logError("Failed to delete grading schema  " + entry.getId().toExternalString(), e);
                }
            }
            i++;
        }

        return returnArray;
    }

    /**
     * Loads the grading schemas with the given ids.
     *
     * @param itemIds grading schema IDs array.
     * @return list of grading schemas, null for ids that were not found.
     */
    private List<GradingSchema> loadSchemaByIds(final String[] itemIds) {
        // Loads schemas in input order; an unknown id adds null so the delete result stays aligned
        // with the input. Other failures are reported as fault Gradebook.WS007.
        final List<GradingSchema> entries = new ArrayList<GradingSchema>();
        if ((itemIds != null) && (itemIds.length > 0)) {
            for (final String itemId : itemIds) {
                try {
                    GradingSchema entry = GradingSchemaDAO.get().loadById(
                            Id.generateId(GradingSchema.DATA_TYPE, itemId));
                    entries.add(entry);
                } catch (final KeyNotFoundException e) {
                    LOG.logError("Failed to load grading schema since item not found " +  itemId, e);
                    entries.add(null);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS007", "Failed to load grading schema  " +  itemId, e);
                    LOG.logError("Failed to load grading schema " +  itemId, e);
                }
            }
        }
        return entries;
    }



    /**
     * This method will populate the common fields in the Grading Schema
     *
     * @param entry -grading Schema entry to be populated
     * @param sourceItemVO -VO pointing to the data source
     * @param create -If the entry is being created or not
     * @param courseId -Id of the course in which the values should be populated
     * @return appropriate Grading Schema.
     */
    private GradingSchema populateASGradingSchemaEntry(final GradingSchema entry,
            final GradingSchemaVO sourceItemVO, final boolean create, final String courseId) {
        // A create sets the course and marks the schema user-defined. Title and description follow
        // the gradebook type rules. The numeric, percentage, tabular, version and in-use values
        // are always overwritten from the value object. The symbol list is rebuilt from scratch,
        // so an update replaces every stored symbol. Any failure is logged and gives null.
        try {
            if (create == true) {
                entry.setCourseId(Id.generateId(Course.DATA_TYPE, courseId));
                entry.setUserDefined(true);
            }
            entry.setTitle(StringUtil.notEmpty(sourceItemVO.getTitle()) ? XSSUtil.filter(sourceItemVO.getTitle())
                    : entry.getTitle());
            entry.setDescription(StringUtil.notEmpty(sourceItemVO.getDescription()) ?
                    XSSUtil.filter(sourceItemVO.getDescription()) : entry.getDescription());
            entry.setNumeric(sourceItemVO.isNumeric());
            // The scale type is parsed from its short name when one is sent; otherwise the current
            // type is kept.
            entry.setScaleType(sourceItemVO.getScaleType() != null ?
                    BaseGradingSchema.Type.fromShortName(sourceItemVO.getScaleType()) : entry.getScaleType());
            entry.setPercentage(sourceItemVO.isPercentage());
            entry.setTabular(sourceItemVO.isTabular());
            entry.setVersion(new RowVersion(sourceItemVO.getVersion()));
            entry.setInuse(false);
            final List<GradingSchemaSymbol> symbolList = new ArrayList<GradingSchemaSymbol>();
            final GradingSchemaSymbolVO[] symbolVOs = sourceItemVO.getSymbols();
            // A null symbol array leaves an empty list, which clears the symbols; a symbol with
            // empty text is dropped, so three symbols with one blank save two.
            if (symbolVOs != null) {
                for (final GradingSchemaSymbolVO symbolVO : symbolVOs) {
                    final GradingSchemaSymbol symbol = new GradingSchemaSymbol();
                    symbol.setAbsoluteTranslation(symbolVO.getAbsoluteTranslationBigDecimal());
                    symbol.setLowerBound(symbolVO.getLowerBoundBigDecimal());
                    symbol.setUpperBound(symbolVO.getUpperBoundBigDecimal());
                    if (!StringUtil.isEmpty(symbolVO.getSymbol())) {
                        symbol.setSymbol(XSSUtil.filter(symbolVO.getSymbol()));
                        symbolList.add(symbol);
                    }
                }
            }

            entry.setSymbols(symbolList);

            return entry;
        } catch (final Exception e) {
            LOG.logError("Failed to save grading schema  " + entry.getId().toExternalString(), e);
            return null;
        }
    }

    /**
     * This method is used to convert the VO Source information to GradingSchema entry which can be
     * used for CRUD operations.
     *
     * @param items -array of source VO
     * @param create -Indicate the operation is create or update
     * @param courseId -Course Id
     * @return list of GradingSchema
     */
    private List<GradingSchema> populateASGradingSchemaFromWSSourceVO(final GradingSchemaVO[] items,
            final boolean create, final String courseId) {
        // Builds one schema per value object in input order, loading the stored one for an update
        // and starting new for a create. An unknown id gives a null entry.
        final List<GradingSchema> entries = new ArrayList<GradingSchema>();

        if ((items != null) && (items.length > 0)) {
            for (final GradingSchemaVO sourceItemVO : items) {
                try {
                    GradingSchema entry = null;

                    if (create == true) {
                        entry = new GradingSchema();
                    } else {
                        entry = GradingSchemaDAO.get().loadById(
                                Id.generateId(GradingSchema.DATA_TYPE, sourceItemVO.getId()));
                    }
                    entries.add(populateASGradingSchemaEntry(entry, sourceItemVO, create, courseId));
                } catch (final KeyNotFoundException e) {
                    LOG.logError("Failed to load grading schema since item not found " + sourceItemVO.getId(), e);
                    entries.add(null);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS007", "Failed to load grading schema for update "
                            + sourceItemVO.getId(), e);
                    LOG.logError("Failed to load grading schema " + sourceItemVO.getId(), e);
                }
            }
        }

        return entries;
    }

    /**
     * method to decide whether to update an existing entry or create a new entry.
     *
     * @param itemVO gradingSchemaVO
     * @return true if record should be updated, else false if should be created.
     */
    private boolean updateSchemaEntry(final GradingSchemaVO itemVO) {

        // A non-empty id means update; an empty or null id means create.
        return (StringUtil.isEmpty(itemVO.getId())) ? false : true;
    }

    /**
     * Converts the grading schema VOs and updates the existing records.
     *
     * @param courseId course id
     * @param items grading schema VOs
     * @return ids of the updated records, or null if none could be loaded.
     */
    private String[] updateGradingSchemas(final String courseId, final GradingSchemaVO[] items) {
        final List<GradingSchema> entries = populateASGradingSchemaFromWSSourceVO(items, false, courseId);

        // An empty entry list gives null.
        return (entries.size() == 0) ? null : performGradingSchemaASOperation(entries, courseId, "update");
    }

    /**
     * Converts the grading schema VOs and creates new records.
     *
     * @param courseId course id
     * @param items grading schema VOs
     * @return ids of the created records, or null if there were none.
     */
    private String[] createGradingSchemas(final String courseId, final GradingSchemaVO[] items) {
        final List<GradingSchema> entries = populateASGradingSchemaFromWSSourceVO(items, true, courseId);

        // Same as updateGradingSchemas, but for new records.
        return (entries.size() == 0) ? null : performGradingSchemaASOperation(entries, courseId, "create");
    }

    /**
     * method to filter by the given Grading Schema id.
     *
     * @param filter GradingSchemaFilter Grading Schema filter information.
     * @return List of gradingSchemas with the ids.
     */
    private List<GradingSchema> filterSchemaById(final GradingSchemaFilter filter) {

        // Ids that are not found are skipped, so the result is not aligned with the id array.
        final List<GradingSchema> list = new ArrayList<GradingSchema>();

        final String[] ids = filter.getIds();
        // The filter's id array is used without a null check.
        if (ids.length > 0) {
            for (final String id : ids) {
                try {
                    GradingSchema entry = GradingSchemaDAO.get().loadById(
                            Id.generateId(GradingSchema.DATA_TYPE, id));
                    list.add(entry);
                } catch (final KeyNotFoundException e) {
                    LOG.logError(" Failed to load grading schema since item not found ", e);
                } catch (final Exception e) {
                    AxisHelpers.throwWSException("Gradebook.WS007", "Failed to load grading schemas", e);
                }
            }
        }
        return list;
    }

    /**
     * method to filter by the given course.
     *
     * @param courseId course id.
     * @return List<GradingSchema> list of gradingSchemas of the course.
     */
    private List<GradingSchema> filterSchemaByCourse(final String courseId) {

        // A missing course gives an empty list; other failures are reported as fault
        // Gradebook.WS007.
        List<GradingSchema> list = new ArrayList<GradingSchema>();
        try
        {
            list = GradingSchemaDAO.get().getGradingSchemaByCourse(Id.generateId(Course.DATA_TYPE, courseId), true);
        }
        catch (final KeyNotFoundException e)
        {
           LOG.logError("Failed to load grading schema since item not found ", e);
        }
        catch (final Exception e)
        {
             AxisHelpers.throwWSException("Gradebook.WS007", "Failed to load grading schemas", e);
        }
        return list;
    }

    private List<GradingSchema> filterSchemaByCourseAndTitle(final String courseId, final String title) {

        // Same as filterSchemaByCourse, with the title added to the query.
        List<GradingSchema> list = new ArrayList<GradingSchema>();
        try
        {
            list = GradingSchemaDAO.get().loadByCourseIdAndTitle(Id.generateId(Course.DATA_TYPE, courseId),
                    title, false, true);
        }
        catch (final KeyNotFoundException e) {
            LOG.logError(" Failed to load grading schema since item not found ", e);
         }
         catch (final Exception e) {
             AxisHelpers.throwWSException("Gradebook.WS007", "Failed to load grading schemas", e);
         }
        return list;
    }

    // Saves each schema on its own after the session check. Each one is updated or created
    // according to whether it carries an id, and its slot in the result holds the id that came
    // back.
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "saveGradingSchemas")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.GradingSchemaVO[]" }, returnType = "java.lang.String[]", since = "2")
    public String[] saveGradingSchemas(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "schemas") GradingSchemaVO[] schemas ) {

		GradebookWSHelper.validateSessionObject(courseId);

		// The result has one slot per input schema, in input order.
		final String[] returnArray = new String[schemas.length];
        for (int count = 0; count < schemas.length; count++) {
            final GradingSchemaVO[] itemVOSourceArray = new GradingSchemaVO[1];

            itemVOSourceArray[0] = schemas[count];

            String[] resultArray;

            if (updateSchemaEntry(schemas[count])) {
                resultArray = updateGradingSchemas(courseId, itemVOSourceArray);
            } else {
                resultArray = createGradingSchemas(courseId, itemVOSourceArray);
            }

            returnArray[count] = resultArray[0];
        }
        return returnArray;
    }

    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "deleteGradingSchemas")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "java.lang.String[]" }, returnType = "java.lang.String[]", since = "2")
    public String[] deleteGradingSchemas(@WebParam(mode = WebParam.Mode.IN, name = "courseId")  @ParameterSignifiesCourse String courseId, 
    		@WebParam(mode = WebParam.Mode.IN, name = "idsToDelete") String[] idsToDelete) {
    	
    	// Checks the session against the course before loading the schemas to delete.
    	GradebookWSHelper.validateSessionObject(courseId);
    	
        final List<GradingSchema> entries = loadSchemaByIds(idsToDelete);

        // Unknown ids become null slots in the result; an empty id array gives null.
        return (entries.size() == 0) ? null : performGradingSchemaASOperation(entries, courseId, "delete");
    }

    /**
     * Returns the grading schemas matching the filter.
     *
     * @param courseId course id
     * @param filter grading schema filter
     * @return Array of GradingSchema VO, or null for an unknown filter type.
     */
    @Override
    @AuthenticatedMethod(entitlements = "course.gradebook.MODIFY", checkEntitlement = true)
    @WebMethod(action = "getGradingSchemas")
	@FinalMethodDoNotChange(parameterTypes = { "java.lang.String", "blackboard.ws.gradebook.GradingSchemaFilter" }, returnType = "blackboard.ws.gradebook.GradingSchemaVO[]", since = "2")
    public GradingSchemaVO[] getGradingSchemas(@WebParam(mode = WebParam.Mode.IN, name = "courseId") @ParameterSignifiesCourse String courseId, 
			@WebParam(mode = WebParam.Mode.IN, name = "filter") GradingSchemaFilter filter) {
    	
    	// Checks the session against the course before reading.
    	GradebookWSHelper.validateSessionObject(courseId);
    	
    	// An unrecognized filter type falls through the switch and gives null.
    	switch (filter.getFilterType()) {
        case GradebookWSConstants.GET_GRADING_SCHEMA_BY_COURSE_ID:
            return convertASGradingSchemaListToWSArray(filterSchemaByCourse(courseId));
        case GradebookWSConstants.GET_GRADING_SCHEMA_BY_COURSE_ID_AND_TITLE:
            return convertASGradingSchemaListToWSArray(filterSchemaByCourseAndTitle(courseId, filter.getTitle()));
        case GradebookWSConstants.GET_GRADING_SCHEMA_BY_ID:
            return convertASGradingSchemaListToWSArray(filterSchemaById(filter));
        }
        return null;
    }

    /*------------------------------------------------------------*/
    /*              END -Grading Schema Section                   */
    /*------------------------------------------------------------*/
}
