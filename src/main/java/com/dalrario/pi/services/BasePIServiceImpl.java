/*
 * Builds the XML documents that describe PI event groups and sends them to a registration web
 * service. generateTagsXML and generateFilterConfigXml turn client-side lists and filter-criteria
 * XML into Castor-marshalled Pitags and Pieventfilters strings, and generateTagsXML checks
 * listener class names by reflection first. generatePiEventGroupXML reads stored PiEventGroup
 * records back and unmarshals their saved filter and tag XML. It resolves server names through
 * retrieveServername and populateServerArray, then appends one Pieventgroup per record to a
 * container the caller supplies. registerGroups posts the resulting XML; the class holds no
 * fields, so the only state its methods share is the database and the caller's collections.
 */
package com.dalrario.pi.services;

import com.obrerex.magma.server.admin.AdminConfigUtils;
import com.obrerex.magma.services.WebserviceUtils;
import com.obrerex.util.CastorUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.ReflectionUtils;
import com.obrerex.util.ReflectionUtilsWrapper;
import com.obrerex.util.SearchCriteria;
import com.obrerex.util.StringUtils;
import com.dalrario.dashboard.search.Filterbean;
import com.dalrario.dashboard.search.Filtercriteria;
import com.dalrario.db.pi.model.PIServerGroup;
import com.dalrario.db.pi.model.PiEventGroup;
import com.dalrario.pi.IPIServerConstants;
import com.dalrario.pi.filters.Deltavaluefilter;
import com.dalrario.pi.filters.Deltavaluerangefilter;
import com.dalrario.pi.filters.Oldstatusfilter;
import com.dalrario.pi.filters.Oldvaluefilter;
import com.dalrario.pi.filters.Oldvaluerangefilter;
import com.dalrario.pi.filters.Pieventfilter;
import com.dalrario.pi.filters.Pieventfilters;
import com.dalrario.pi.filters.Statuschangefilter;
import com.dalrario.pi.filters.Statuseventfilter;
import com.dalrario.pi.filters.StatuseventfilterChoiceSequence;
import com.dalrario.pi.filters.Statusfilter;
import com.dalrario.pi.filters.Valuechangefilter;
import com.dalrario.pi.filters.Valueeventfilter;
import com.dalrario.pi.filters.ValueeventfilterChoiceSequence;
import com.dalrario.pi.filters.Valuefilter;
import com.dalrario.pi.filters.Valuerangefilter;
import com.dalrario.pi.filters.types.StatuscomparatorType;
import com.dalrario.pi.filters.types.ValuecomparatorType;
import com.dalrario.pi.groups.Pieventgroup;
import com.dalrario.pi.groups.Pieventgroups;
import com.dalrario.pi.groups.Piservergroup;
import com.dalrario.pi.tags.Pitags;
import com.dalrario.staple.BasePIEventListener;
import com.dalrario.staple.CachePIEventListener;
import com.dalrario.staple.IPITagInput;

import flex.messaging.io.ArrayCollection;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class BasePIServiceImpl
  implements IPIServerConstants
{
  /**
   * Returns null as soon as any event consumer fails isValidListener, or the cache listener does
   * when it is requested, so one bad class name discards the whole document. Null or empty lists
   * are skipped, and entries for which StringUtils.isNull holds are dropped one by one. For tags
   * [T1, null], no consumers and useCacheListener true, the result holds tag T1 and a single
   * consumer, CachePIEventListener, which goes after any consumers the caller passed.
   */
  public String generateTagsXML(ArrayCollection tags, ArrayCollection tagInputClasses, ArrayCollection eventConsumers, Boolean useCacheListener)
  {
    Pitags pitags = new Pitags();
    if ((tags != null) && (tags.size() > 0)) {
      for (int i = 0; i < tags.size(); i++)
        if (!StringUtils.isNull(tags.get(i))) {
          pitags.addTag((String)tags.get(i));
        }
    }
    if ((tagInputClasses != null) && (tagInputClasses.size() > 0)) {
      for (int i = 0; i < tagInputClasses.size(); i++)
        if (!StringUtils.isNull(tagInputClasses.get(i))) {
          pitags.addTaginputclass((String)tagInputClasses.get(i));
        }
    }
    if ((eventConsumers != null) && (eventConsumers.size() > 0)) {
      for (int i = 0; i < eventConsumers.size(); i++)
        if (!StringUtils.isNull(eventConsumers.get(i))) {
          // Each consumer is validated before it is added, so a failing consumer returns null even
          // when earlier ones are already in pitags.
          if (!isValidListener(eventConsumers.get(i).toString())) {
            return null;
          }
          pitags.addPieventconsumer((String)eventConsumers.get(i));
        }
    }
    // useCacheListener is unboxed here, so the caller must pass a non-null Boolean.
    if (useCacheListener.booleanValue()) {
      if (!isValidListener(CachePIEventListener.class.getName())) {
        return null;
      }
      pitags.addPieventconsumer(CachePIEventListener.class.getName());
    }
    return CastorUtils.marshal(pitags);
  }
  /**
   * A class name is valid only if it loads as a subtype of BasePIEventListener and
   * ReflectionUtils.getInstance can build an instance; any exception, including one from the
   * constructor, yields false. The instance is thrown away, because only the attempt matters.
   */
  static boolean isValidListener(String className) {
    BasePIEventListener consumer = null;
    try {
      // The type is checked first, without initializing the class, so classes of other types are
      // never constructed.
      if (!isSubtypeOf(className, BasePIEventListener.class)) {
        return false;
      }
      consumer = (BasePIEventListener)ReflectionUtils.getInstance(className); return true; } catch (Exception e) {
    }
    finally
    {
      if (consumer != null) {
        consumer = null;
      }
    }
    return false;
  }

  /**
   * Loads the class without running its static initializers, first through the thread's context
   * class loader (or type's own loader when there is none), then through type's loader if the
   * first lookup finds nothing. Returns false for a null name and for a class that neither loader
   * finds.
   */
  private static boolean isSubtypeOf(String className, Class<?> type) {
    if (className == null) {
      return false;
    }
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    try {
      return type.isAssignableFrom(Class.forName(className, false, loader != null ? loader : type.getClassLoader()));
    } catch (ClassNotFoundException e) {
      try {
        return type.isAssignableFrom(Class.forName(className, false, type.getClassLoader()));
      } catch (ClassNotFoundException e2) {
        return false;
      }
    }
  }

  /**
   * filterCriteria yields one Pieventfilter per Filterbean. Each element of collection is a
   * separate Filtercriteria XML whose beans combine into a single change filter, and that part is
   * used only when onAnyChange is false. valueFilter chooses value filters over status filters for
   * the whole call. Returns null when both inputs are absent or when no Pieventfilter was
   * produced.
   */
  public String generateFilterConfigXml(Boolean valueFilter, Boolean onAnyChange, String filterCriteria, ArrayCollection collection) {
    // A null filterCriteria with an empty collection gets past this check but still returns null
    // at the end, since nothing is added.
    if ((StringUtils.isNull(filterCriteria)) && (collection == null)) {
      return null;
    }
    Pieventfilters pieventfilters = new Pieventfilters();

    Valueeventfilter valueeventfilter = null;
    Statuseventfilter statuseventfilter = null;
    StatuseventfilterChoiceSequence statuseventfilterChoiceSequence = null;
    ValueeventfilterChoiceSequence valueeventfilterChoiceSequence = null;
    if (!StringUtils.isNull(filterCriteria))
    {
      Filtercriteria criteria = CastorUtils.unmarshalString(filterCriteria, Filtercriteria.class);
      Filterbean[] filterbean = criteria.getFilterbean();
      // The filter and choice-sequence objects are created anew on each pass, so no two
      // Pieventfilters share them.
      for (int i = 0; i < filterbean.length; i++)
      {
        Pieventfilter pieventfilter = new Pieventfilter();
        // With onAnyChange the bean's property, operator and values are ignored, and each bean
        // produces the same flag-only filter: any value change or any status change.
        if (onAnyChange.booleanValue())
        {
          if (valueFilter.booleanValue()) {
            valueeventfilter = new Valueeventfilter();
            valueeventfilter.setOnanyvaluechange(true);
            pieventfilter.setValueeventfilter(valueeventfilter);
          }
          else {
            statuseventfilter = new Statuseventfilter();
            statuseventfilter.setOnanystatuschange(true);
            pieventfilter.setStatuseventfilter(statuseventfilter);
          }
        }
        else {
          if (valueFilter.booleanValue()) {
            valueeventfilter = new Valueeventfilter();
            valueeventfilterChoiceSequence = new ValueeventfilterChoiceSequence();
          }
          else {
            statuseventfilter = new Statuseventfilter();
            statuseventfilterChoiceSequence = new StatuseventfilterChoiceSequence();
          }
          // Property names are compared ignoring case. A bean whose name matches none of the five
          // still adds an empty Pieventfilter at the end of the loop.
          if (filterbean[i].getPropertyname().equalsIgnoreCase("Delta"))
          {
            // For BETWEEN, comparatorvalue becomes the maximum and comparatorvalue2 the minimum.
            // Delta ranges are parsed as integers, so a value like "2.5" fails, is only logged,
            // and leaves the Valueeventfilter without a choice sequence.
            if (filterbean[i].getOperator().equalsIgnoreCase("BETWEEN")) {
              Deltavaluerangefilter deltavaluerangefilter = new Deltavaluerangefilter();
              try
              {
                deltavaluerangefilter.setMax(Integer.valueOf(filterbean[i].getComparatorvalue()).intValue());
                deltavaluerangefilter.setMin(Integer.valueOf(filterbean[i].getComparatorvalue2()).intValue());
                valueeventfilterChoiceSequence.addDeltavaluerangefilter(deltavaluerangefilter);
                valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
              }
              catch (Exception e) {
                Logger.error("Error in parseing between operator of the Delta value filter", getClass());
              }
            }
            else
            {
              // Parse and comparator-name errors in this branch are logged and swallowed, whereas
              // the Value and Old Value branches below have no catch and let them propagate out of
              // the method.
              try {
                Deltavaluefilter deltavaluefilter = new Deltavaluefilter();
                deltavaluefilter.setValue(Double.valueOf(filterbean[i].getComparatorvalue()));
                deltavaluefilter.setValuecomparator(ValuecomparatorType.valueOf(filterbean[i].getOperator()));
                valueeventfilterChoiceSequence.addDeltavaluefilter(deltavaluefilter);
                valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
              }
              catch (Exception e) {
                Logger.error("Error in parseing  Delta value filter", getClass());
              }
            }
            pieventfilter.setValueeventfilter(valueeventfilter);
          }
          else if (filterbean[i].getPropertyname().equalsIgnoreCase("Value"))
          {
            // Uses the same max and min order as the Delta range, but parsed as doubles:
            // comparatorvalue 10 with comparatorvalue2 2 gives min 2.0 and max 10.0.
            if (filterbean[i].getOperator().equalsIgnoreCase("BETWEEN")) {
              Valuerangefilter valuerangefilter = new Valuerangefilter();
              valuerangefilter.setMax(Double.valueOf(filterbean[i].getComparatorvalue()).doubleValue());
              valuerangefilter.setMin(Double.valueOf(filterbean[i].getComparatorvalue2()).doubleValue());
              valueeventfilterChoiceSequence.addValuerangefilter(valuerangefilter);
              valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
            }
            else {
              Valuefilter valuefilter = new Valuefilter();
              valuefilter.setValue(Double.valueOf(filterbean[i].getComparatorvalue()).doubleValue());
              valuefilter.setValuecomparator(ValuecomparatorType.valueOf(filterbean[i].getOperator()));
              valueeventfilterChoiceSequence.addValuefilter(valuefilter);
              valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
            }
            pieventfilter.setValueeventfilter(valueeventfilter);
          }
          else if (filterbean[i].getPropertyname().equalsIgnoreCase("Old Value"))
          {
            if (filterbean[i].getOperator().equalsIgnoreCase("BETWEEN")) {
              Oldvaluerangefilter oldvaluerangefilter = new Oldvaluerangefilter();
              oldvaluerangefilter.setMax(Double.valueOf(filterbean[i].getComparatorvalue()).doubleValue());
              oldvaluerangefilter.setMin(Double.valueOf(filterbean[i].getComparatorvalue2()).doubleValue());
              valueeventfilterChoiceSequence.addOldvaluerangefilter(oldvaluerangefilter);
              valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
            }
            else {
              Oldvaluefilter oldvaluefilter = new Oldvaluefilter();
              oldvaluefilter.setValue(Double.valueOf(filterbean[i].getComparatorvalue()).doubleValue());
              oldvaluefilter.setValuecomparator(ValuecomparatorType.valueOf(filterbean[i].getOperator()));
              valueeventfilterChoiceSequence.addOldvaluefilter(oldvaluefilter);
              valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
            }
            pieventfilter.setValueeventfilter(valueeventfilter);
          }
          else if (filterbean[i].getPropertyname().equalsIgnoreCase("Status")) {
            Statusfilter statusfilter = new Statusfilter();
            statusfilter.setStatus(filterbean[i].getComparatorvalue());
            statusfilter.setStatuscomparator(StatuscomparatorType.valueOf(filterbean[i].getOperator()));
            statuseventfilterChoiceSequence.addStatusfilter(statusfilter);
            statuseventfilter.setStatuseventfilterChoiceSequence(statuseventfilterChoiceSequence);
            pieventfilter.setStatuseventfilter(statuseventfilter);
          } else if (filterbean[i].getPropertyname().equalsIgnoreCase("Old Status")) {
            Oldstatusfilter oldstatusfilter = new Oldstatusfilter();
            oldstatusfilter.setStatus(filterbean[i].getComparatorvalue());
            oldstatusfilter.setStatuscomparator(StatuscomparatorType.valueOf(filterbean[i].getOperator()));
            statuseventfilterChoiceSequence.addOldstatusfilter(oldstatusfilter);
            statuseventfilter.setStatuseventfilterChoiceSequence(statuseventfilterChoiceSequence);
            pieventfilter.setStatuseventfilter(statuseventfilter);
          }
        }
        pieventfilters.addPieventfilter(pieventfilter);
      }
    }
    // Each element's toString() is unmarshalled as its own Filtercriteria, and all of its beans
    // fold into one Valuechangefilter or Statuschangefilter that pairs an old condition with a new
    // one.
    if ((collection != null) && (collection.size() > 0) && (!onAnyChange.booleanValue()))
    {
      for (int i = 0; i < collection.size(); i++) {
        Filtercriteria criteria1 = CastorUtils.unmarshalString(collection.get(i).toString(), Filtercriteria.class);
        Filterbean[] filterbean1 = criteria1.getFilterbean();
        Pieventfilter pieventfilter = new Pieventfilter();
        Valuechangefilter valuechangefilter = null;
        Statuschangefilter statuschangefilter = null;
        if (valueFilter.booleanValue()) {
          valueeventfilter = new Valueeventfilter();
          valueeventfilterChoiceSequence = new ValueeventfilterChoiceSequence();

          valuechangefilter = new Valuechangefilter();
        }
        else {
          statuseventfilter = new Statuseventfilter();
          statuseventfilterChoiceSequence = new StatuseventfilterChoiceSequence();

          statuschangefilter = new Statuschangefilter();
        }
        // Beans with an empty comparator value or operator are ignored, and a later bean for the
        // same property replaces an earlier one. For example, beans Old Value 5 and Value 3 give
        // one Valuechangefilter holding both, while Status beans are ignored when valueFilter is
        // true.
        for (int j = 0; j < filterbean1.length; j++)
        {
          if ((valuechangefilter != null) && (filterbean1[j].getPropertyname().equalsIgnoreCase("Old Value")) && (!StringUtils.isNull(filterbean1[j].getComparatorvalue())) && (!StringUtils.isNull(filterbean1[j].getOperator())))
          {
            Oldvaluefilter oldvaluefilter = new Oldvaluefilter();
            oldvaluefilter.setValue(Double.valueOf(filterbean1[j].getComparatorvalue()).doubleValue());
            oldvaluefilter.setValuecomparator(ValuecomparatorType.valueOf(filterbean1[j].getOperator()));
            valuechangefilter.setOldvaluefilter(oldvaluefilter);
          }
          else if ((valuechangefilter != null) && (filterbean1[j].getPropertyname().equalsIgnoreCase("Value")) && (!StringUtils.isNull(filterbean1[j].getComparatorvalue())) && (!StringUtils.isNull(filterbean1[j].getOperator())))
          {
            Valuefilter valuefilter = new Valuefilter();
            valuefilter.setValue(Double.valueOf(filterbean1[j].getComparatorvalue()).doubleValue());
            valuefilter.setValuecomparator(ValuecomparatorType.valueOf(filterbean1[j].getOperator()));
            valuechangefilter.setValuefilter(valuefilter);
          }
          else if ((statuschangefilter != null) && (filterbean1[j].getPropertyname().equalsIgnoreCase("Old Status")) && (!StringUtils.isNull(filterbean1[j].getComparatorvalue())) && (!StringUtils.isNull(filterbean1[j].getOperator())))
          {
            Oldstatusfilter oldstatusfilter = new Oldstatusfilter();
            oldstatusfilter.setStatus(filterbean1[j].getComparatorvalue());
            oldstatusfilter.setStatuscomparator(StatuscomparatorType.valueOf(filterbean1[j].getOperator()));
            statuschangefilter.setOldstatusfilter(oldstatusfilter);
          }
          else if ((statuschangefilter != null) && (filterbean1[j].getPropertyname().equalsIgnoreCase("Status")) && (!StringUtils.isNull(filterbean1[j].getComparatorvalue())) && (!StringUtils.isNull(filterbean1[j].getOperator())))
          {
            Statusfilter statusfilter = new Statusfilter();
            statusfilter.setStatus(filterbean1[j].getComparatorvalue());
            statusfilter.setStatuscomparator(StatuscomparatorType.valueOf(filterbean1[j].getOperator()));
            statuschangefilter.setStatusfilter(statusfilter);
          }
        }

        // A change filter is attached only if at least one side was set; otherwise the
        // Pieventfilter added below stays empty.
        if ((valuechangefilter != null) && ((valuechangefilter.getOldvaluefilter() != null) || (valuechangefilter.getValuefilter() != null)))
        {
          valueeventfilterChoiceSequence.addValuechangefilter(valuechangefilter);
          valueeventfilter.setValueeventfilterChoiceSequence(valueeventfilterChoiceSequence);
          pieventfilter.setValueeventfilter(valueeventfilter);
        }
        if ((statuschangefilter != null) && ((statuschangefilter.getOldstatusfilter() != null) || (statuschangefilter.getStatusfilter() != null)))
        {
          statuseventfilterChoiceSequence.addStatuschangefilter(statuschangefilter);
          statuseventfilter.setStatuseventfilterChoiceSequence(statuseventfilterChoiceSequence);
          pieventfilter.setStatuseventfilter(statuseventfilter);
        }
        pieventfilters.addPieventfilter(pieventfilter);
      }
    }

    // An empty result gives null rather than an empty document.
    if ((pieventfilters.getPieventfilter() != null) && (pieventfilters.getPieventfilter().length > 0))
    {
      return CastorUtils.marshal(pieventfilters);
    }
    return null;
  }

  /**
   * Looks up the PIServerGroup row by id and takes the first match, so the id must exist. The
   * group's stored server-details XML is reduced to a plain array of server names.
   */
  public Piservergroup retrieveServername(long serverGroupId)
  {
    PIServerGroup piServerGroup = new PIServerGroup();
    SearchCriteria criteria = new SearchCriteria();
    criteria.addCritirea("id", 0, serverGroupId);

    PIServerGroup group = (PIServerGroup)piServerGroup.searchData(criteria).get(0);

    Piservergroup piservergroup = new Piservergroup();
    piservergroup.setName(group.getName());
    piservergroup.setPiserver(populateServerArray(group.getServerDtls()));
    return piservergroup;
  }
  /**
   * Extracts server names by string scanning rather than XML parsing. It keeps the text between
   * the first <piservergroup> and </piservergroup>, counts </item> tags to size the array, then
   * walks item by item taking the text between the first <name> and </name> of each. For
   * "<piservergroup><item><name>A</name></item><item><name>B</name></item></piservergroup>" the
   * count is 2 and the result is [A, B]. Input with no </item> gives an empty array. The input
   * must be non-null and contain both group tags.
   */
  public static String[] populateServerArray(String piserverXML) {
    int index = 0;
    String tag = null;
    String startTag = null;
    String endTag = null;

    tag = "<piservergroup>";
    piserverXML = piserverXML.substring(piserverXML.indexOf(tag) + tag.length(), piserverXML.indexOf("</piservergroup>"));

    startTag = "<item>";
    endTag = "</item>";

    int startIndex = piserverXML.indexOf(startTag);
    int endIndex = piserverXML.indexOf(endTag) + endTag.length();

    int count = StringUtils.countStr(piserverXML, endTag);
    String[] servers = new String[count];

    String temp = null;
    // Each search starts at the end of the previous item, so the slice for an item also includes
    // any text that sits between items; only its first name element is read.
    while ((endIndex <= piserverXML.length()) && (index < count)) {
      temp = piserverXML.substring(startIndex, endIndex);
      tag = "<name>";
      servers[index] = temp.substring(temp.indexOf(tag) + tag.length(), temp.indexOf("</name>"));

      startIndex = endIndex;
      endIndex = piserverXML.indexOf(endTag, startIndex) + endTag.length();
      index++;
    }
    return servers;
  }

  /**
   * Returns the first PiEventGroup that matches the id; the id must exist, since get(0) is taken
   * directly.
   */
  public PiEventGroup retrievePIEventGroup(long piEventGroupId)
  {
    PiEventGroup group = new PiEventGroup();
    SearchCriteria criteria = new SearchCriteria();
    criteria.addCritirea("id", 0, piEventGroupId);
    return (PiEventGroup)group.searchData(criteria).get(0);
  }

  /**
   * Scans every stored PiEventGroup with a case-sensitive comparison. piEventGroupName must be
   * non-null, because equals is called on it.
   */
  public boolean checkPiEventGroupAlreadyExist(String piEventGroupName)
  {
    List piEventGroupList = new PiEventGroup().retrieveAll();
    for (int i = 0; i < piEventGroupList.size(); i++) {
      if (piEventGroupName.equals(((PiEventGroup)piEventGroupList.get(i)).getName()))
      {
        return true;
      }
    }return false;
  }

  /**
   * Appends one Pieventgroup per record to xmlEventGrp and, when usedGrps is given, also adds each
   * id to it without removing duplicates. Does nothing if eventgroups or xmlEventGrp is null. Each
   * record costs one server-group lookup and may instantiate tag input classes.
   */
  public void generatePiEventGroupXML(List<PiEventGroup> eventgroups, List<Long> usedGrps, Pieventgroups xmlEventGrp)
  {
    if ((eventgroups == null) || (xmlEventGrp == null)) {
      return;
    }
    for (PiEventGroup piEventGroup : eventgroups)
    {
      if (usedGrps != null) {
        usedGrps.add(piEventGroup.getId());
      }
      Pieventgroup pieventgroup = new Pieventgroup();
      // The Long id is narrowed to int for the XML.
      pieventgroup.setEventgroupid(piEventGroup.getId().intValue());
      pieventgroup.setEventgroupname(piEventGroup.getName());
      pieventgroup.setPiservergroup(retrieveServername(piEventGroup.getPiServerId()));
      // The name is fully qualified because the filters-package Pieventfilters is imported under
      // the same simple name.
      com.dalrario.pi.groups.Pieventfilters oFilters = null;

      if (!StringUtils.isNull(piEventGroup.getFilterConfigXml())) {
        oFilters = CastorUtils.unmarshalString(piEventGroup.getFilterConfigXml(), com.dalrario.pi.groups.Pieventfilters.class);
        pieventgroup.addPieventfilters(oFilters);
      }

      Pitags pis = null;
      if (!StringUtils.isNull(piEventGroup.getPiTagsXml())) {
        pis = CastorUtils.unmarshalString(piEventGroup.getPiTagsXml(), Pitags.class);
      }
      // Tags from the stored Pitags list come first, then those from each tag input class's
      // getTags, in that order; duplicates between the two are kept.
      if (pis != null) {
        for (int i = 0; i < pis.getTagCount(); i++) {
          pieventgroup.addTag(pis.getTag(i));
        }
      }
      if (pis != null) {
        for (int i = 0; i < pis.getTaginputclassCount(); i++) {
          List<String> tagList = getTagsFromTagInputClass(pis.getTaginputclass(i));
          if (tagList != null)
            for (String tag : tagList)
              pieventgroup.addTag(tag);
        }
      }
      xmlEventGrp.addPieventgroup(pieventgroup);
    }
  }

  /**
   * Returns null for an empty name, for a class that isn't an IPITagInput subtype and for any
   * instantiation failure; only the failure is logged. getTags itself may also return null, which
   * the caller skips.
   */
  private List<String> getTagsFromTagInputClass(String taginputClass) {
    if (!StringUtils.isNull(taginputClass)) {
      try {
        if (!isSubtypeOf(taginputClass, IPITagInput.class)) {
          return null;
        }
        Object tagInputObj = ReflectionUtilsWrapper.getInstance().getInstance(taginputClass);
        if (!(tagInputObj instanceof IPITagInput)) {
          return null;
        }
        return ((IPITagInput)tagInputObj).getTags();
      }
      catch (Exception e) {
        Logger.error("Exception in creating instance for [" + taginputClass + "] ", BasePIServiceImpl.class, e);
        return null;
      }
    }
    return null;
  }

  /**
   * Sends the event-group XML as the inputXml parameter in a POST to the web-service base URL from
   * AdminConfigUtils with Register_Post appended, and returns the Vector that WebserviceUtils
   * builds from the response.
   */
  public Vector registerGroups(String pieventGroups)
  {
    Properties urlProperties = new Properties();
    urlProperties.setProperty("inputXml", pieventGroups);
    return WebserviceUtils.executeRESTService(AdminConfigUtils.getStapleWebServiceUrl() + "Register_Post", urlProperties, "POST");
  }
}
