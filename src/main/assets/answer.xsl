<?xml version="1.0" encoding="UTF-8"?>
<!-- Answer key page (Survey): the paper's info, then each question with its images and its correct answer (OptionAnswer).
     It has no answer fields, so test() reports none. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <html>
      <head>
        <script type="text/javascript">
          function test() {
            var q = document.getElementsByTagName("input");
            Answer.get(q.length);
            for (var i = 0; i &lt; q.length; i++) {
              if (q[i].value != "") Answer.print(q[i].name + "=" + q[i].value);
              Answer.sum(i);
            }
          }
        </script>
      </head>
      <body>
        <h3><xsl:value-of select="//PaperInfo/Name"/></h3>
        <xsl:for-each select="//*[QuestionID]">
          <p>
            <xsl:value-of select="position()"/>.
            <xsl:for-each select=".//QuestionImg"><br/><img src="{@ImageName}"/></xsl:for-each>
            <br/>正确答案：<xsl:value-of select="OptionAnswer"/>
          </p>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
