<configuration name="common">
<section name="datamashup"><value><![CDATA[${DATASOURCE_NAME}]]></value>
	<section name="datasource"><value>com.obrerex.magma.datamashup.RSSFeedDataSource</value>
		<section name="params">
			<section name="param"><section name="name"><value>feedUrl</value></section><section name="value"><value><![CDATA[${RSSFEEDURL}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionDefinition</value></section><section name="value"><value><![CDATA[${SRC_PRJ_DEF}]]></value></section></section>
			<section name="param"><section name="name"><value>sourceProjectionUnits</value></section><section name="value"><value><![CDATA[${SRC_PRJ_UNITS}]]></value></section></section>
		</section>
	</section>
	<section name="driver"><value>com.obrerex.magma.datamashup.RSSFeedDataDriver</value></section>
</section>
</configuration>
