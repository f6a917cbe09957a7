package com.dalrario.security.service;

import com.obrerex.util.StringUtils;
import com.dalrario.config.dashboard.model.Filterbean;
import com.dalrario.db.model.util.SecurityDBUtils;
import com.dalrario.db.security.model.Group;
import com.dalrario.db.security.model.User;
import com.dalrario.db.security.model.UserGroup;
import com.dalrario.security.jaas.jobs.LDAPUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;

public class LdapUserGroupService {

	public static final String LIST = "list";

	public static final String PAGINATION_PAGENUMBER = "pageNumber";

	public static final String PAGINATION_PAGECOUNT = "pageCount";

	public static final String SORT_ORDER_DESC = "desc";

	public static final String SORT_ORDER_ASC = "asc";

	private static final String SAM_ACCOUNT_NAME = "sAMAccountName";

	private static final String SN = "sn";

	private static final String GIVEN_NAME = "givenname";

	private static final String MAIL = "mail";

	private static final String PASSWORD = "<DEFAULT_PASSWORD>";

	private static final String MEMBER_OF = "memberOf";

	private static final String LIKE_OP = "like";

	private static final String EQUAL_OP = "EQUALS";

	private static final String ASTERISK = "*";

	public LdapUserGroupService() {
	}

	public List getGroupList() {
		Group g = new Group();
		List listOfGroups = g.retrieve();
		return listOfGroups;
	}

	public Map getUsersInGroup(Group group, int rowsPerPage, int pageNumber) {
		List<User> usersInGroup = new ArrayList<User>();
		UserGroup userGroup = null;
		SimpleExpression criterionGroup = Restrictions.eq("groupId", group.getId());
		List criterionList = new ArrayList();
		criterionList.add(criterionGroup);
		List resultsList = BaseAuditModelUtil.getBaseAuditModels(UserGroup.class, rowsPerPage,
				pageNumber, criterionList);
		User user = null;
		List resultList = null;
		for (Iterator it = resultsList.iterator(); it.hasNext();) {
			userGroup = (UserGroup) it.next();
			if (userGroup != null) {
				user = new User();
				user.setId(userGroup.getUserId());
				resultList = user.retrieve();
				if (resultList != null && resultList.size() > 0) {
					usersInGroup.add((User) resultList.get(0));
				}
			}
		}

		List totalUsersInGroup = BaseAuditModelUtil.getBaseAuditModels(UserGroup.class,
				criterionList);
		long totalPages = totalUsersInGroup.size() / rowsPerPage;
		if ((totalUsersInGroup.size() % rowsPerPage) > 0) {
			totalPages = totalPages + 1;
		}
		Map returnMap = new HashMap();
		returnMap.put(LIST, usersInGroup);
		returnMap.put(PAGINATION_PAGENUMBER, (long) pageNumber);
		returnMap.put(PAGINATION_PAGECOUNT, totalPages);
		return returnMap;
	}

	public Map addUsersToGroup(List<User> userInfoList, Group group) {
		Collection criterionList = null;
		Map returnVal = null;
		List userList = null;
		if (userInfoList != null && userInfoList.size() > 0) {
			for (User userInfo : userInfoList) {

				criterionList = new ArrayList();
				criterionList.add(Restrictions.eq("loginId", userInfo.getLoginId()));
				userList = userInfo.retrieve(criterionList);
				if (userList == null || userList.size() <= 0) {
					userInfo.setPassword(SecurityDBUtils.getEncryptedPassword(PASSWORD));
					userInfo.setLanguageId(group.getLanguageId());
					userInfo.setDomainId(group.getDomainId());
					userInfo.setActive(true);
					userInfo.insertData();
				}
				criterionList.clear();
				if (userList != null && userList.size() > 0)
					userInfo.setId(((User) userList.get(0)).getId());

				criterionList.add(Restrictions.eq("userId", userInfo.getId()));
				criterionList.add(Restrictions.eq("groupId", group.getId()));
				UserGroup userGroup = new UserGroup();
				List resultList = userGroup.retrieve(criterionList);
				if (resultList == null || resultList.size() <= 0) {
					userGroup.setGroupId(group.getId());
					userGroup.setUserId(userInfo.getId());
					userGroup.setDomainId(group.getDomainId());
					userGroup.setLanguageId(group.getLanguageId());
					userGroup.insertData();
				}
			}
		}
		returnVal = getUsersInGroup(group, 10, 1);
		return returnVal;
	}

	public Map deleteUserGroupMapping(List<User> userInfoList, Group group, int rowsPerPage,
			int pageNumber) {
		List resultList = null;
		UserGroup userGroup = new UserGroup();
		Collection criterionList = new ArrayList();
		Session hibernateSession = userGroup.beginTransaction();
		try {
			for (User userInfo : userInfoList) {
				criterionList.clear();
				userGroup.setGroupId(group.getId());
				userGroup.setUserId(userInfo.getId());
				resultList = userGroup.retrieve();
				if (resultList != null && resultList.size() > 0) {
					userGroup.deleteData(hibernateSession);
				}
				criterionList.add(Restrictions.eq("userId", userInfo.getId()));
				resultList = userGroup.retrieve(hibernateSession, criterionList);
				if (resultList != null && resultList.size() == 0) {
					userInfo.deleteData(hibernateSession);
				}
			}
			Transaction tx = hibernateSession.getTransaction();
			tx.commit();

		} catch (Exception ex) {
			Transaction tx = hibernateSession.getTransaction();
			tx.rollback();
			throw new RuntimeException(ex);
		}
		return getUsersInGroup(group, rowsPerPage, pageNumber);
	}

	public List<User> searchUsers(List<Filterbean> searchFilterBeanList, Group group) {

		Map<String, List<String>> searchItemsMap = new HashMap<String, List<String>>();
		List<String> itemsList = null;
		List<User> ldapUsers = null;
		List<User> filteredUsers = null;
		String propertyName = null;
		for (Filterbean fb : searchFilterBeanList) {
			propertyName = this.getEquivalentLdapAttribute(fb.getPropertyname());
			if (!StringUtils.isNull(fb.getComparatorvalue())) {
				if (searchItemsMap.get(propertyName) != null)
					itemsList = searchItemsMap.get(propertyName);
				else {
					itemsList = new ArrayList<String>();
					searchItemsMap.put(propertyName, itemsList);
				}
				String value = escapeLdapFilterValue(fb.getComparatorvalue());
				if (fb.getOperator().equalsIgnoreCase(LIKE_OP)) {
					StringBuffer buff = new StringBuffer();
					if (value.indexOf(ASTERISK) < 0) {
						buff.append(ASTERISK).append(value).append(ASTERISK);
						itemsList.add(buff.toString());
					} else {
						itemsList.add(value);
					}
				} else if (fb.getOperator().equalsIgnoreCase(EQUAL_OP)) {
					if (value.indexOf(ASTERISK) < 0) {
						itemsList.add(value);
					} else {
						itemsList.add(value.replaceAll("[*]", ""));
					}

				}
			}
		}
		ldapUsers = LDAPUtils.searchUsersFromAD(searchItemsMap);
		filteredUsers = checkUsersInGroup(ldapUsers, group);
		return filteredUsers;
	}

	private static String escapeLdapFilterValue(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private String getEquivalentLdapAttribute(String propertyName) {
		if (propertyName == null)
			return null;
		if (propertyName.startsWith("First"))
			return GIVEN_NAME;
		if (propertyName.startsWith("Last"))
			return SN;
		if (propertyName.startsWith("Login"))
			return SAM_ACCOUNT_NAME;
		if (propertyName.startsWith("Email"))
			return MAIL;
		if (propertyName.startsWith("Group"))
			return MEMBER_OF;
		return null;
	}

	private List<User> checkUsersInGroup(List<User> ldapUsers, Group group) {
		List<User> users = new ArrayList<User>();
		List resultList = null;
		List userGroupResult = null;
		UserGroup userGroup = null;
		Collection criterionList = null;

		for (User user : ldapUsers) {
			criterionList = new ArrayList();
			criterionList.add(Restrictions.eq("loginId", user.getLoginId()));
			resultList = user.retrieve(criterionList);

			if (resultList != null && resultList.size() > 0) {
				criterionList.clear();
				userGroup = new UserGroup();
				criterionList.add(Restrictions.eq("userId", ((User) resultList.get(0)).getId()));
				criterionList.add(Restrictions.eq("groupId", group.getId()));
				userGroupResult = userGroup.retrieve(criterionList);
				// mark users that already belong to the group
				if (userGroupResult != null && userGroupResult.size() > 0) {
					user.setId(-1L);
				}
				
			}
			users.add(user);
		}
		return users;
	}
}
