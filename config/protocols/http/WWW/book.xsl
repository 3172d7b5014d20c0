<?xml version="1.0"?>
<xsl:stylesheet xmlns:xsl="http://www.w3.org/TR/WD-xsl">
  <xsl:template match="/">
    <html>
      <head><title><xsl:value-of select="book/@title"/></title></head>
      <body><xsl:apply-templates/></body>
    </html>
  </xsl:template>
  <xsl:template match="book">
    <h1><xsl:value-of select="@title"/></h1>
    <ul><xsl:for-each select="chapter"><li><xsl:value-of select="@name"/></li></xsl:for-each></ul>
    <xsl:apply-templates select="chapter"/>
  </xsl:template>
  <xsl:template match="chapter">
    <h2><xsl:number format="I. "/><xsl:value-of select="@name"/></h2>
    <xsl:apply-templates/>
  </xsl:template>
  <xsl:template match="section">
    <p><xsl:number level="multi" count="chapter|section" format="1.a "/><xsl:apply-templates/></p>
  </xsl:template>
</xsl:stylesheet>
