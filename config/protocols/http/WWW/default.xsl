<?xml version="1.0"?>
<xsl:stylesheet xmlns:xsl="http://www.w3.org/TR/WD-xsl">
  <xsl:template match="/">
    <html><body><xsl:apply-templates/></body></html>
  </xsl:template>
  <xsl:template match="/*">
    <div><xsl:apply-templates/></div>
  </xsl:template>
  <xsl:template match="/*/*">
    <p><xsl:number level="any" format="1) "/><xsl:apply-templates/></p>
  </xsl:template>
  <xsl:template match="*">
    <i><xsl:apply-templates/></i>
  </xsl:template>
</xsl:stylesheet>
