<?xml version="1.0" encoding="UTF-8"?>
<!-- Exam paper page (Survey): the paper's info, then each question (element with a QuestionID) with its images
     and an answer field named after the QuestionID. test() hands the answers to the page's Answer object. -->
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
        <xsl:apply-templates select="//PaperInfo"/>
        <xsl:for-each select="//*[QuestionID]">
          <p>
            <xsl:value-of select="position()"/>.
            <xsl:for-each select=".//QuestionImg"><br/><img src="{@ImageName}"/></xsl:for-each>
            <br/>答案：<input type="text" name="{QuestionID}"/>
          </p>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="PaperInfo">
    <h3><xsl:value-of select="Name"/></h3>
    <p><xsl:value-of select="Grade"/>　<xsl:value-of select="Subject"/>　总分：<xsl:value-of select="PaperScore"/>　时长：<xsl:value-of select="Duration"/>分钟</p>
    <p><xsl:value-of select="ReadmeTxt"/></p>
  </xsl:template>
</xsl:stylesheet>
