<configuration name="common">
<section name="datamashup"><value><![CDATA[${DATASOURCE_NAME}]]></value>
	<section name="datasource"><value>com.obrerex.magma.datamashup.JoinMashupDataSource</value>
		<section name="params">
			<section name="param"><section name="name"><value>datasource1</value></section><section name="value"><value><![CDATA[${FIRST_DSN}]]></value></section></section>
			<section name="param"><section name="name"><value>datasource2</value></section><section name="value"><value><![CDATA[${SECOND_DSN}]]></value></section></section>
			<section name="param"><section name="name"><value>mapping</value></section><section name="value"><value><![CDATA[${MAPPING}]]></value></section></section>
		</section>
	</section>
	<section name="driver"><value>com.obrerex.magma.datamashup.JoinMashupDataDriver</value></section>
</section>
</configuration>
