/*
 * Serves the history screen of a configured table model: execute reads the submitted button and
 * model name, keeps navigation markers in the session, and either loads a page of history rows or
 * picks a forward to another screen. loadHistoryData builds a filter from the selected record id
 * (a single parentid or '#'-joined composite keys) plus optional search criteria, pages it through
 * EntityManager, and leaves TABLE_ROWS and DISPLAY_ROWS in the session.
 * MasterTableRecordHistoryAction later reads TABLE_ROWS and SESSION_MODEL_NAME to show one row.
 * buildWhereCondition and buildCriteriaCollection turn the same id into query text and into
 * Hibernate criteria.
 */
package com.obrerex.magma.config.dbadmin.action;

import com.obrerex.db.util.EntityManager;
import com.obrerex.db.util.GenericTable;
import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.config.dbadmin.DbConfigPropertyUtil;
import com.obrerex.magma.config.dbadmin.ModelConfigFileLoader;
import com.obrerex.magma.config.dbadmin.Uimodel;
import com.obrerex.magma.config.dbadmin.form.MasterTableHistoryForm;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.StringUtils;
import com.dalrario.db.model.IDomainModel;
import com.dalrario.web.common.action.BaseAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class MasterTableHistoryAction extends BaseAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String tilesName = null;
		String submitName = null;
		String selectedRecordId = null;
		String scrName = null;
		String goBack = null;
		String goBackCreateSecurity = null;
		String goBackCreateSgig = null;
		String goBackCreatePi = null;
		String fwdFromDelete = null;
		String fromScreen = null;
		try {

			submitName = request.getParameter("viewSubmitName");
			selectedRecordId = request.getParameter("selectedRecordId");
			scrName = request.getParameter("paramModelName");
			fromScreen = request.getParameter("fromScreen");

			// Without a model parameter, the parent model name stored in the session gets the
			// "History" suffix, so "Account" becomes "AccountHistory", and the session markers are
			// left as they were.
			if (StringUtils.isNull(scrName)) {
				scrName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
				scrName = scrName + "History";
			} else {
				Uimodel uimodel = ModelConfigFileLoader.getInstance().getModel(scrName);

				// Each recognised fromScreen value sets GO_BACK and clears the create markers of
				// the other two screens; any other value leaves the markers untouched.
				if (!StringUtils.isNull(fromScreen)) {
					if (fromScreen.equals("Security")) {
						request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
						request.getSession().removeAttribute("GO_BACK_CREATE_PI");
						request.getSession().setAttribute("GO_BACK", "FROM_SECURITY");

					} else if (fromScreen.equals("SGIG")) {
						request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
						request.getSession().removeAttribute("GO_BACK_CREATE_PI");
						request.getSession().setAttribute("GO_BACK", "FROM_SGIG");

					} else if (fromScreen.equals("PI")) {
						request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
						request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
						request.getSession().setAttribute("GO_BACK", "FROM_PI");
					}
				}
				// SESSION_MODEL_NAME must be stored before loadHistoryData runs, because that
				// method derives the history model name from this session value and not from
				// scrName.
				request.getSession().setAttribute("DISPLAY_MODEL_NAME", uimodel.getName());
				request.getSession().setAttribute("SESSION_MODEL_NAME", scrName);
			}
			fwdFromDelete = (String) request.getAttribute("FWD_FRM_DEL");

			MasterTableHistoryForm historyForm = (MasterTableHistoryForm) form;

			historyForm.setParentId(selectedRecordId);

			// && binds tighter than ||, so the delete check is a single operand. A missing button
			// name stops at the first test, so the later equals calls never run on null.
			// FWD_FRM_DEL equal to YES reloads the list whatever button was named.
			if (StringUtils.isNull(submitName) || submitName.equals("btnHistory") || !StringUtils.isNull(fwdFromDelete) && fwdFromDelete.equals("YES")
					|| submitName.equals("btnBackHist")) {
				loadHistoryData(request, historyForm, scrName);
				tilesName = "viewHistoryRecord";
			} else if (submitName.equals("btnBack")) {
				// Back uses a fixed precedence: a screen's GO_BACK origin is checked before that
				// screen's create marker, and Security comes before SGIG, PI and Alerts. With
				// GO_BACK FROM_PI and GO_BACK_CREATE_SECURITY both set, the result is
				// goToSecurity.
				goBack = (String) request.getSession().getAttribute("GO_BACK");
				goBackCreateSecurity = (String) request.getSession().getAttribute("GO_BACK_CREATE_SECURITY");
				goBackCreateSgig = (String) request.getSession().getAttribute("GO_BACK_CREATE_SGIG");
				goBackCreatePi = (String) request.getSession().getAttribute("GO_BACK_CREATE_PI");

				if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SECURITY")) {
					tilesName = "goToSecurity";
				} else if (!StringUtils.isNull(goBackCreateSecurity) && goBackCreateSecurity.equals("GO_BACK_CREATE_SECURITY")) {
					tilesName = "goToSecurity";
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SGIG")) {
					tilesName = "goToSGIG";
				} else if (!StringUtils.isNull(goBackCreateSgig) && goBackCreateSgig.equals("GO_BACK_CREATE_SGIG")) {
					tilesName = "goToSGIG";
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_PI")) {
					tilesName = "goToPI";
				} else if (!StringUtils.isNull(goBackCreatePi) && goBackCreatePi.equals("GO_BACK_CREATE_PI")) {
					tilesName = "goToPI";
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_ALERTS")) {
					tilesName = "goToAlerts";
				} else {
					tilesName = "goToMasterHome";
				}
				// Only GO_BACK is cleared here; the GO_BACK_CREATE_* markers stay in the session
				// and can still steer a later Back.
				request.getSession().removeAttribute("GO_BACK");
			} else if (submitName.equals("btnModify")) {
				tilesName = "goToModifyModelView";
			} else if (submitName.equals("btnRestore")) {
				tilesName = "goToRestoreModelView";
			} else if (submitName.equals("btnRestoreUpdate")) {
				tilesName = "goToRestoreUpdateModelView";
			} else if (submitName.equals("btnDelete")) {
				tilesName = "goToDeleteRecord";
			} else if (submitName.equals("btnCreate")) {
				request.setAttribute("model", ModelConfigFileLoader.getInstance().getModel(scrName));
				// The current GO_BACK origin becomes the matching GO_BACK_CREATE_* marker, which
				// btnBack checks. With no known origin, GO_BACK becomes TO_DB_VIEW.
				goBack = (String) request.getSession().getAttribute("GO_BACK");

				if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SECURITY")) {
					request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
					request.getSession().removeAttribute("GO_BACK_CREATE_PI");
					request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
					request.getSession().setAttribute("GO_BACK_CREATE_SECURITY", "GO_BACK_CREATE_SECURITY");
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_SGIG")) {
					request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
					request.getSession().removeAttribute("GO_BACK_CREATE_PI");
					request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
					request.getSession().setAttribute("GO_BACK_CREATE_SGIG", "GO_BACK_CREATE_SGIG");
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_PI")) {
					request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
					request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
					request.getSession().removeAttribute("GO_BACK_CREATE_ALERT");
					request.getSession().setAttribute("GO_BACK_CREATE_PI", "GO_BACK_CREATE_PI");
				} else if (!StringUtils.isNull(goBack) && goBack.equals("FROM_ALERTS")) {
					request.getSession().removeAttribute("GO_BACK_CREATE_SGIG");
					request.getSession().removeAttribute("GO_BACK_CREATE_SECURITY");
					request.getSession().removeAttribute("GO_BACK_CREATE_PI");
					request.getSession().setAttribute("GO_BACK_CREATE_ALERT", "GO_BACK_CREATE_ALERT");
				} else {
					request.getSession().setAttribute("GO_BACK", "TO_DB_VIEW");
				}

				tilesName = "toDbSchemaCreate";
			}
		} catch (Exception e) {
			// Any failure, including the EHRuntimeException that buildCriteriaCollection raises
			// for a non-numeric id, lands on the create screen with the model config, a
			// masterTableViewAction marker and the exception message as a business error.
			request.setAttribute("model", ModelConfigFileLoader.getInstance().getModel(scrName));
			request.setAttribute("masterTableViewAction", "masterTableViewAction");
			tilesName = "toDbSchemaCreate";
			addBusinessError(e.getMessage(), request);
		}

		return mapping.findForward(tilesName);
	}

	private void loadHistoryData(HttpServletRequest request, MasterTableHistoryForm historyForm, String scrName) {
		String parentModelName = (String) request.getSession().getAttribute("SESSION_MODEL_NAME");
		String historyModelName = null;
		String submitName = null;
		submitName = request.getParameter("viewSubmitName");
		historyModelName = parentModelName + "History";
		String selectedRecordId = null;

		if (StringUtils.isNull(historyModelName)) {
			historyModelName = request.getParameter("paramModelName");
		}

		ModelConfigFileLoader mcfl = ModelConfigFileLoader.getInstance();
		Uimodel uiModel = mcfl.getModel(scrName);
		StringBuffer sbCond = new StringBuffer();
		boolean isCondGiven = false;
		Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();

		if (ReflectionUtils.implementsInterface(historyModelName, IDomainModel.class)) {
			if (!(historyModelName.contains("History"))) { // Support only for the parent tables.
				sbCond.append(" WHERE ");
				sbCond.append(" domainId = " + getDomainId(request));
				criteriaCollection.add(Restrictions.eq("domainId", getDomainId(request)));
				isCondGiven = true;
			}
		}

		String searchCriteria = request.getParameter("searchCriteria");
		String selectedRecordParentId = request.getParameter("selectedRecordParentId");
		selectedRecordId = request.getParameter("selectedRecordId");

		// When both a parent id and search criteria arrive, the parent id replaces the selected
		// record id, so the filter is built from the parent record's id.
		if (selectedRecordParentId != null && selectedRecordParentId.length() > 0 && searchCriteria != null && searchCriteria.length() > 0) {
			selectedRecordId = selectedRecordParentId;
		}

		String compositFieldNames = request.getParameter("compositeFiledNames");
		String whereCond = buildWhereCondition(selectedRecordId, compositFieldNames);
		// Both the query text and the criteria are built on every call. An id that does not parse
		// as a long therefore fails here even when only the text form is used later.
		criteriaCollection = buildCriteriaCollection(scrName, selectedRecordId, compositFieldNames);

		// Returning with btnBackHist leaves out the id filter, so only conditions already in
		// sbCond and the search criteria apply.
		if (!("btnBackHist".equals(submitName))) {
			sbCond.append(whereCond);
		}

		request.setAttribute("selectedRecordId", selectedRecordId);
		request.setAttribute("searchCriteria", searchCriteria);
		request.setAttribute("selectedRecordParentId", selectedRecordParentId);
		Map<String, Object> paramMap = null;
		String strQuery = null;

		if (searchCriteria != null && searchCriteria.length() > 0) {
			paramMap = mcfl.buildNamedParam(searchCriteria, historyModelName);
			strQuery = mcfl.buildQuery(searchCriteria, historyModelName);

			// buildQuery's text is treated as starting with " and ". It is appended after an
			// existing condition. With nothing before it, those five characters are cut and WHERE
			// is put in front, so " and status = :status" becomes " WHERE status = :status".
			if (sbCond.length() == 0) {
				sbCond.append(" WHERE ").append(strQuery.substring(" and ".length()));
			} else {
				sbCond.append(strQuery);
			}
		}

		EntityManager entityManager = null;
		// Search criteria select the text-query constructors, with named parameters when
		// buildNamedParam returned a map. Otherwise the Criterion list filters the history model.
		if (searchCriteria != null && searchCriteria.length() > 0) {
			if (paramMap != null) {
				entityManager = new EntityManager(null, historyModelName, sbCond.toString(), uiModel.getNoOfRows(), paramMap);
			} else {
				entityManager = new EntityManager(historyModelName, sbCond.toString(), uiModel.getNoOfRows());
			}
		} else {
			entityManager = new EntityManager(historyModelName, criteriaCollection, uiModel.getNoOfRows());
		}

		Map<String, String> fieldValues = mcfl.getFieldOperations(scrName, "History", entityManager);
		request.setAttribute("FIELD_VALUE_MAP", fieldValues);
		historyForm.setDisplayModelName(DbConfigPropertyUtil.getDisplayModel(request, scrName, uiModel.getName()));
		historyForm.setModelName(historyModelName);
		GenericTable rows = entityManager.getPage(historyForm.getPageNo());
		// TABLE_ROWS holds the requested page, which MasterTableRecordHistoryAction indexes by row
		// to show one record.
		request.getSession().setAttribute("TABLE_ROWS", rows);
		String[] fields = getDisplayFields(rows.getFieldNames());
		historyForm.setFileds(fields);

		// The total is trimmed when the page numbered getNoOfPages() is empty: with 3 pages and an
		// empty third, the total becomes 2 and a requested page 3 moves to 2. A page number of 0
		// then becomes 1, and the last clamp pulls it back to 0 when the total is 0.
		if (entityManager.getPage(entityManager.getNoOfPages()).getSize() <= 0) {
			historyForm.setTotalNoOfPages(entityManager.getNoOfPages() - 1);
			if (historyForm.getTotalNoOfPages() < historyForm.getPageNo()) {
				historyForm.setPageNo(historyForm.getTotalNoOfPages());
			}
		} else {
			historyForm.setTotalNoOfPages(entityManager.getNoOfPages());
		}

		if (historyForm.getPageNo() == 0) {
			historyForm.setPageNo(1);
		}

		if (historyForm.getTotalNoOfPages() < historyForm.getPageNo()) {
			historyForm.setPageNo(historyForm.getTotalNoOfPages());
		}

		historyForm.setScreenCategory(uiModel.getCategory());
		historyForm.setSize(fields.length + 1);

		// Display rows are built for the clamped page number.
		List[][] rowObject = mcfl.constructReturnObject(scrName, historyForm.getPageNo(), request, entityManager);

		request.getSession().setAttribute("DISPLAY_ROWS", rowObject);
		request.setAttribute("FIELD_META", mcfl.getFieldDetails(scrName));
	}

	/**
	 * Returns the field names in GenericTable order, each passed through
	 * StringUtils.toSentenceCase, in an array of the same length.
	 */
	private String[] getDisplayFields(String[] fields) {
		String[] displayFields = new String[fields.length];
		for (int index = 0; index < fields.length; index++) {
			displayFields[index] = StringUtils.toSentenceCase(fields[index]);
		}
		return displayFields;
	}

	/**
	 * An id containing '#' is split and paired by position with the '#'-joined names: id "12#7"
	 * with names "deptId#empId" gives "WHERE deptId = 12 AND empId = 7", and a plain id gives
	 * "WHERE parentid = 12". The loop runs over the names, so fewer id parts than names throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static String buildWhereCondition(String selectedRecordId, String compositFieldNames) {
		StringBuffer whereCond = new StringBuffer("WHERE ");
		String values[] = null;
		String params[] = null;

		if (!StringUtils.isNull(selectedRecordId) && selectedRecordId.contains("#")) {
			values = selectedRecordId.split("#");
			params = compositFieldNames.split("#");
			int length = (params == null) ? 0 : params.length;

			for (int index = 0; index < length; index++) {
				whereCond.append(toPropertyName(params[index])).append(" = ").append(toIdValue(values[index]));

				if (index != (length - 1)) {
					whereCond.append(" AND ");
				}
			}
		} else {
			whereCond.append("parentid").append(" = ").append(toIdValue(selectedRecordId));
		}

		return whereCond.toString();
	}

	/**
	 * The value goes through Long.parseLong, so only a valid long reaches the query text and
	 * anything else throws NumberFormatException. A value that StringUtils.isNull accepts goes
	 * through String.valueOf instead, which turns null into "null".
	 */
	private static String toIdValue(String value) {
		if (StringUtils.isNull(value)) {
			return String.valueOf(value);
		}
		return String.valueOf(Long.parseLong(value));
	}

	/**
	 * A name is accepted only if it starts with a Java identifier start character and continues
	 * with identifier parts or dots, such as "parent.id". Anything else, including null or empty,
	 * throws IllegalArgumentException before it is joined into the query text.
	 */
	private static String toPropertyName(String name) {
		boolean valid = name != null && name.length() > 0 && Character.isJavaIdentifierStart(name.charAt(0));
		for (int index = 1; valid && index < name.length(); index++) {
			char ch = name.charAt(index);
			valid = ch == '.' || Character.isJavaIdentifierPart(ch);
		}
		if (!valid) {
			throw new IllegalArgumentException("Invalid field name: " + name);
		}
		return name;
	}

	/**
	 * Each composite name gets an equality on the Long parsed from its id part, and a plain id
	 * becomes parentId equal to its Long. Any failure, such as a null or non-numeric id, is logged
	 * under the model name and rethrown as EHRuntimeException with key dbconfig.fetch.error.
	 */
	private Collection<Criterion> buildCriteriaCollection(String modelName, String selectedRecordId, String compositFieldNames) {
		String values[] = null;
		String params[] = null;

		Collection<Criterion> criteriaCollection = new ArrayList<Criterion>();

		try {
			if (!StringUtils.isNull(selectedRecordId) && selectedRecordId.contains("#")) {
				values = selectedRecordId.split("#");
				params = compositFieldNames.split("#");
				int length = (params == null) ? 0 : params.length;

				for (int index = 0; index < length; index++) {
					criteriaCollection.add(Restrictions.eq(params[index], new Long(values[index])));
				}
			} else {
				criteriaCollection.add(Restrictions.eq("parentId", new Long(selectedRecordId)));
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), modelName);
			throw new EHRuntimeException("dbconfig.fetch.error", e);
		}

		return criteriaCollection;
	}
}
